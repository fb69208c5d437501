/*
 * Chooses, by an integer type fixed at construction, how a JSON reply is parsed, then forwards the
 * result to a wrapped listener. handleResponse builds users, titles, subscription options, feed
 * models, a boolean or a fixed string. A reply whose success flag is false or missing becomes a
 * VolleyError passed to the listener's onError. onError passes network errors through, wrapping
 * them for types 0 and 1.
 */
package app.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a server response in the way selected by {@code type} and forwards the result to {@code listener}.
 */
public final class TypedResponseListener extends CoreResponseListener {
	/**
	 * It selects the branch in both handleResponse and onError, and it cannot change after
	 * construction.
	 */
	public final int type;
	public final CoreResponseListener listener;

	public TypedResponseListener(CoreResponseListener listener, int type) {
		this.type = type;
		this.listener = listener;
	}

	/**
	 * Each branch ends in exactly one call on listener, unless parsing throws JSONException, which
	 * propagates to the caller of onSuccess.
	 */
	public final void handleResponse(JSONObject serverResp) throws JSONException {
		switch (type) {
			case 0:
				// list of users
				if (serverResp.optBoolean("success")) {
					List<User> users = new ArrayList<>();
					JSONArray usersJArray = serverResp.getJSONArray("response");
					for (int i = 0; i < usersJArray.length(); i++) {
						users.add(new User(usersJArray.getJSONObject(i)));
					}
					listener.onSuccess(users);
				} else {
					// The message is the reply's "description", or an empty string if it is
					// absent.
					listener.onError(new VolleyError(serverResp.optString("description", "")));
				}
				return;
			case 1:
				if (serverResp.optBoolean("success")) {
					// Types 1 and 2 differ only in the token they return: "success" here and
					// upper-case "SUCCESS" for type 2, so a listener that compares the result must
					// match the case.
					listener.onSuccess("success");
				} else {
					listener.onError(new VolleyError(serverResp.optString("description", "")));
				}
				return;
			case 2:
				if (serverResp.optBoolean("success")) {
					listener.onSuccess("SUCCESS");
				} else {
					listener.onError(new VolleyError(serverResp.optString("description", "")));
				}
				return;
			case 3:
				// list of content titles
				if (serverResp.optBoolean("success")) {
					List<String> titles = new ArrayList<>();
					JSONArray contentsArray = serverResp.getJSONArray("response");
					for (int i = 0; i < contentsArray.length(); i++) {
						FeedModel content = new FeedModel(contentsArray.getJSONObject(i));
						titles.add(content.getTitle());
					}
					listener.onSuccess(titles);
				} else {
					listener.onError(new VolleyError(serverResp.optString("description", "")));
				}
				return;
			case 4:
				// subscription options, checked by default when flagged as default
				if (serverResp.optBoolean("success")) {
					List<SubscriptionOption> subscriptions = new ArrayList<>();
					JSONArray listJArray = serverResp.getJSONArray("response");
					for (int i = 0; i < listJArray.length(); i++) {
						SubscriptionOption subscriptionOption = new SubscriptionOption(listJArray.getJSONObject(i));
						// Each option starts checked exactly when it is flagged as default.
						subscriptionOption.setChecked(subscriptionOption.isDefault());
						subscriptions.add(subscriptionOption);
					}
					listener.onSuccess(subscriptions);
				} else {
					listener.onError(new VolleyError(serverResp.optString("description", "")));
				}
				return;
			case 5:
				if (serverResp.optBoolean("success")) {
					listener.onSuccess("");
				} else {
					// optString without a fallback still yields an empty string for a missing key,
					// so types 5 and 6 report errors the same way as the others.
					listener.onError(new VolleyError(serverResp.optString("description")));
				}
				return;
			case 6:
				if (serverResp.optBoolean("success")) {
					// On success, type 6 returns the description text itself, which may be empty.
					listener.onSuccess(serverResp.optString("description"));
				} else {
					listener.onError(new VolleyError(serverResp.optString("description")));
				}
				return;
			case 7:
				// whether the follow preference is set
				if (serverResp.optBoolean("success")) {
					JSONObject json = serverResp.optJSONObject("response");
					// A missing "response" object or a missing "preferences_follows" key both give
					// false.
					boolean save = json != null ? json.optBoolean("preferences_follows", false) : false;
					listener.onSuccess(save);
				} else {
					listener.onError(new VolleyError(serverResp.optString("description", "")));
				}
				return;
			case 8:
				if (serverResp.optBoolean("success")) {
					List<FeedModel> feeds = new ArrayList<>();
					JSONArray jsonArray = serverResp.getJSONArray("response");
					for (int i = 0; i < jsonArray.length(); i++) {
						feeds.add(new FeedModel(jsonArray.getJSONObject(i)));
					}
					listener.onSuccess(feeds);
				} else {
					// Type 8 uses the reply's "code" value as the error message, not its
					// "description".
					listener.onError(new VolleyError(serverResp.optString("code", "")));
				}
				return;
			case 9:
				// Type 9 never reports a failure reply as an error: the result is the success flag
				// itself, false when it is absent.
				listener.onSuccess(serverResp.optBoolean("success"));
				return;
			// Any type outside 0 to 9, negative ones included, gets the full, unfiltered FeedModel
			// list of the "response" array.
			default:
				if (serverResp.optBoolean("success")) {
					List<FeedModel> contents = new ArrayList<>();
					JSONArray contentsJArray = serverResp.getJSONArray("response");
					for (int i = 0; i < contentsJArray.length(); i++) {
						FeedModel content = new FeedModel(contentsJArray.getJSONObject(i));
						contents.add(content);
					}
					listener.onSuccess(contents);
				} else {
					listener.onError(new VolleyError(serverResp.optString("description", "")));
				}
				return;
		}
	}

	@Override
	public final void onError(VolleyError error) {
		switch (type) {
			case 0:
			case 1:
				// new VolleyError(error) takes the error as its cause, so the wrapper's
				// getMessage() returns the original's toString() rather than its bare message. The
				// other types pass the error on unchanged.
				listener.onError(new VolleyError(error));
				return;
			default:
				listener.onError(error);
				return;
		}
	}

	@Override
	public final void onSuccess(Object response) throws JSONException {
		// A reply that is not a JSONObject fails this cast with ClassCastException before any
		// branch runs.
		handleResponse((JSONObject) response);
	}
}
