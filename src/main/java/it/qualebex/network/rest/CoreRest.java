/*
 * Builds and queues the app's HTTP requests. get and post turn a parameter map into a form-encoded
 * query string or body and pass it to send. send rewrites the URL, tags the request with the
 * screen and adds it to a queue shared by all instances. On a worker thread CoreRequest parses the
 * reply by the chosen Kind and records its headers. On delivery it hands those headers to the
 * listener before calling onSuccess, while failures go to the listener's onError.
 */
package it.qualebex.network.rest;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import it.qualebex.network.uielements.VolleyUi;

/**
 * Sends REST requests through one Volley queue. Each request is tagged with the screen it works
 * for; its reply reaches the listener on the main thread as a JSON object, a JSON array, a string
 * or nothing but its headers.
 * When the system property "qualebex.api" is set (e.g. "http://127.0.0.1:8080"), it replaces the
 * scheme and host of every request URL.
 */
public class CoreRest {

	/**
	 * Chooses how the reply body is parsed; HEADERS discards the body and delivers null.
	 */
	public enum Kind { OBJECT, ARRAY, STRING, HEADERS }

	/**
	 * One queue for the whole process; the class lock guards it together with queueContext.
	 */
	private static RequestQueue queue;
	private static Context queueContext;

	protected final VolleyUi ui;

	public CoreRest(VolleyUi ui) {
		this.ui = ui;
	}

	public static synchronized void cancelAll(Object tag) {
		if (queue != null) {
			queue.cancelAll(tag);
		}
	}

	private static synchronized RequestQueue getQueue(Context context) {
		Context app = context.getApplicationContext();
		// A different application context rebuilds the queue, and the old queue is stopped first.
		if (queue == null || queueContext != app) {
			if (queue != null) {
				queue.stop();
			}
			queue = Volley.newRequestQueue(app);
			queueContext = app;
		}
		return queue;
	}

	/**
	 * The URL with the scheme and host of the "qualebex.api" setting, when it is set.
	 */
	protected static String url(String url) {
		String api = System.getProperty("qualebex.api");
		if (api == null || api.isEmpty()) {
			return url;
		}
		// The pattern matches the scheme, "://" and the authority up to the first slash, query or
		// fragment. Trailing slashes of the setting are removed, so the path that follows keeps a
		// single leading slash.
		return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", api.replaceAll("/+$", ""));
	}

	protected void get(String url, Map<String, ?> params, Kind kind, CoreResponseListener listener) {
		String query = encode(params);
		// Joins with "&" when the URL already has a query, else with "?"; an empty encoding leaves
		// the URL unchanged. E.g. "list?page=2" with {q: "a b"} becomes "list?page=2&q=a+b".
		String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
		send(Request.Method.GET, full, null, null, kind, listener);
	}

	protected void post(String url, Map<String, ?> params, Kind kind, CoreResponseListener listener) {
		// The encoded parameters become the body; a null map still sends an empty body rather than
		// none.
		send(Request.Method.POST, url, encode(params), null, kind, listener);
	}

	protected void send(int method, String url, String body, Map<String, String> headers, Kind kind,
						CoreResponseListener listener) {
		CoreRequest request = new CoreRequest(method, url(url), body, headers, kind, listener);
		// The screen is the tag, so its cancelAllRequests, through cancelAll, drops every request
		// it started.
		request.setTag(ui);
		getQueue(ui.getContext()).add(request);
	}

	/**
	 * Form encoding; a collection value repeats its key once per element, nulls are left out.
	 */
	static String encode(Map<String, ?> params) {
		StringBuilder out = new StringBuilder();
		if (params == null) {
			return "";
		}
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			Object value = entry.getValue();
			// A single value is wrapped so both cases share the loop below; e.g. {id: [1, 2], x:
			// null} gives "id=1&id=2".
			Collection<?> values = value instanceof Collection ? (Collection<?>) value : Collections.singleton(value);
			for (Object v : values) {
				if (v == null) {
					continue;
				}
				if (out.length() > 0) {
					out.append('&');
				}
				try {
					out.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(v), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is always supported, so this is not expected to happen.
					throw new IllegalStateException(e);
				}
			}
		}
		return out.toString();
	}

	private static final class CoreRequest extends Request<Object> {

		private final byte[] body;
		private final Map<String, String> headers;
		private final Kind kind;
		private final CoreResponseListener listener;
		private volatile Map<String, String> resultHeaders;

		CoreRequest(int method, String url, String body, Map<String, String> headers, Kind kind,
					CoreResponseListener listener) {
			// Volley's errors go straight to the listener's onError.
			super(method, url, listener::onError);
			this.body = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
			this.headers = headers;
			this.kind = kind;
			this.listener = listener;
			// Replies are never cached, and the policy sets a 15-second timeout with no retries.
			setShouldCache(false);
			setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
		}

		@Override
		public String getBodyContentType() {
			return "application/x-www-form-urlencoded; charset=UTF-8";
		}

		@Override
		public byte[] getBody() {
			return body;
		}

		@Override
		public Map<String, String> getHeaders() {
			return headers != null ? headers : Collections.emptyMap();
		}

		@Override
		protected Response<Object> parseNetworkResponse(NetworkResponse response) {
			// Runs on a Volley worker thread; the volatile field lets deliverResponse, on the main
			// thread, see the headers.
			resultHeaders = response.headers;
			try {
				// The charset comes from the Content-Type header and defaults to UTF-8.
				String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				Object parsed;
				switch (kind) {
					case OBJECT:
						// A blank body gives a null object, while a blank ARRAY body fails to
						// parse and reaches onError as a ParseError.
						parsed = text.trim().isEmpty() ? null : new JSONObject(text);
						break;
					case ARRAY:
						parsed = new JSONArray(text);
						break;
					case STRING:
						parsed = text;
						break;
					default:
						parsed = null;
				}
				// No cache entry is passed, in line with the disabled cache.
				return Response.success(parsed, null);
			} catch (JSONException | UnsupportedEncodingException e) {
				return Response.error(new ParseError(e));
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void deliverResponse(Object response) {
			listener.setResultHeaders(resultHeaders);
			try {
				listener.onSuccess(response);
			} catch (JSONException e) {
				// A JSONException thrown by the listener's own onSuccess is only logged; onError
				// is not called.
				Log.w("CoreRest", "unreadable reply from " + getUrl(), e);
			}
		}
	}
}
