package it.qualebex.network.rest;

import com.android.volley.VolleyError;

import org.json.JSONException;

import java.util.Map;

/**
 * Receives one REST reply: the parsed body, or the Volley error. The reply's headers are set
 * before onSuccess runs.
 */
public abstract class CoreResponseListener<T> {

	private Map<String, String> resultHeaders;

	public abstract void onSuccess(T response) throws JSONException;

	public abstract void onError(VolleyError error);

	public Map<String, String> getResultHeaders() {
		return resultHeaders;
	}

	void setResultHeaders(Map<String, String> headers) {
		this.resultHeaders = headers;
	}
}
