/*
 * Builds and sends every request the app makes to its REST back end, on top of the get, post and
 * send calls inherited from CoreRest. Each public method picks a URL from the fixed API root, a
 * caller-supplied base (normalised by base) or a URL the caller passes whole. It turns its
 * arguments into an ordered parameter map with params or app and names the expected reply kind.
 * Uploads take a separate path: uploadWithImage and uploadNew build a multipart request through
 * multipart and report progress to an upload observer instead of a CoreResponseListener. The
 * static helpers build article URLs and parse them back into base and id.
 */
package it.qualebex.qualebex.core.rest;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.LifecycleOwner;

import com.android.volley.Request;

import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest;

/**
 * The REST API of the app: one method per request. Paths are "<entity>/<action>/" under API, or
 * under the base URL a caller hands in (null means API). Arguments travel as query parameters
 * (GET) or form fields (POST), lists as repeated "name[]" keys, the token as "token".
 */
public class APICtrl extends CoreRest {

	/**
	 * Root for every call that takes no base URL. base() falls back to it for a null or empty
	 * base, and getBaseUrl returns it for any URL that lacks ARTICLE_PATH.
	 */
	public static final String API = "https://www.portal.example/~shared/do/api/mobile-app/";

	/**
	 * Domain of the feeds of the national "today" portal.
	 */
	public static final String TODAY_DOMAIN = "https://www.national-portal.example/~shared/do/api/mobile-app/";

	/**
	 * getArticleUrl, getBaseUrl and getId all use this path, so they round-trip:
	 * getArticleUrl(null, "42") gives API + "item/get/?id=42", and from that URL getBaseUrl
	 * returns API and getId returns "42".
	 */
	private static final String ARTICLE_PATH = "item/get/";

	public APICtrl(VolleyUi ui) {
		super(ui);
	}

	// Static helpers

	public static String getArticleUrl(String baseUrl, String id) {
		// A null id becomes an empty id parameter. Uri.encode escapes reserved characters, so "a
		// b" is sent as "a%20b".
		return base(baseUrl) + ARTICLE_PATH + "?id=" + Uri.encode(id == null ? "" : id);
	}

	public static String getBaseUrl(String url) {
		int index = url.indexOf(ARTICLE_PATH);
		return index < 0 ? API : url.substring(0, index);
	}

	/**
	 * Never returns null. The result is empty when the URL lacks ARTICLE_PATH or carries no id
	 * query parameter, and otherwise it is the decoded id value.
	 */
	public static String getId(String url) {
		if (!url.contains(ARTICLE_PATH)) {
			return "";
		}
		String id = Uri.parse(url).getQueryParameter("id");
		return id == null ? "" : id;
	}

	/**
	 * The URL with "https:" in front when it has no scheme.
	 */
	public static String getBaseUrlProtocol(String url) {
		if (url == null || url.contains("://")) {
			return url;
		}
		return url.startsWith("//") ? "https:" + url : "https://" + url;
	}

	private static String base(String baseUrl) {
		if (baseUrl == null || baseUrl.isEmpty()) {
			return API;
		}
		return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
	}

	/**
	 * Parameters from name/value pairs, in order.
	 */
	private static Map<String, Object> params(Object... pairs) {
		// Insertion order is kept, so parameters go out in the order the caller lists them. A
		// repeated name keeps its first position but takes the last value. pairs must have even
		// length with String names; otherwise the index or the cast fails.
		Map<String, Object> params = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			params.put((String) pairs[i], pairs[i + 1]);
		}
		return params;
	}

	/**
	 * The pairs go in first and the caller's map is added after them, so a same-named key in
	 * values replaces a pair. For example, a "token" entry in data overrides the token argument. A
	 * null map adds nothing.
	 */
	private static Map<String, Object> params(Map<String, ?> values, Object... pairs) {
		Map<String, Object> params = params(pairs);
		if (values != null) {
			params.putAll(values);
		}
		return params;
	}

	/**
	 * The five common app fields come first, followed by the extra pairs; an extra pair with the
	 * same name replaces a common field's value.
	 */
	private static Map<String, Object> app(String token, String appId, String sdk, String appVersion, String deviceId, Object... pairs) {
		Map<String, Object> params = params("token", token, "app_id", appId, "os_version", sdk, "app_version", appVersion, "device_id", deviceId);
		params.putAll(params(pairs));
		return params;
	}

	// Session / app start

	public void getGuestToken(String deviceId, CoreResponseListener listener) {
		// Posts only the device id, with no token, because its reply is what supplies one.
		post(API + "guest/token/", params("device_id", deviceId), Kind.OBJECT, listener);
	}

	/**
	 * Sends the same five fields that app() builds, but as a GET and in a different order.
	 */
	public void getStart(String token, String osVersion, String appVersion, String deviceId, String appId, CoreResponseListener listener) {
		get(API + "app/start/", params("token", token, "os_version", osVersion, "app_version", appVersion, "device_id", deviceId, "app_id", appId), Kind.STRING, listener);
	}

	// Account

	public void start(String token, String endpoint, String appId, String sdk, String appVersion, String deviceId, String type, String login, CoreResponseListener listener) {
		// endpoint is pasted into the path as-is, with no escaping, so it has to be a plain path
		// segment.
		post(API + "user/" + endpoint + "/", app(token, appId, sdk, appVersion, deviceId, "type", type, "login", login), Kind.OBJECT, listener);
	}

	public void check(String token, String endpoint, String appId, String sdk, String appVersion, String deviceId, String action, String type, String field, String value, CoreResponseListener listener) {
		// Both endpoint and action become unescaped path segments, for example
		// user/<endpoint>/<action>/.
		post(API + "user/" + endpoint + "/" + action + "/", app(token, appId, sdk, appVersion, deviceId, "type", type, "field", field, "value", value), Kind.OBJECT, listener);
	}

	public void signIn(String token, String appId, String sdk, String appVersion, String deviceId, String type, String login, String password, CoreResponseListener listener) {
		post(API + "user/signin/", app(token, appId, sdk, appVersion, deviceId, "type", type, "login", login, "password", password), Kind.OBJECT, listener);
	}

	public void signUp(String token, String appId, String sdk, String appVersion, String deviceId, String type, String value, String pin,
			String firstName, String lastName, String province, String city, String street, String streetNumber, String password, String options,
			CoreResponseListener listener) {
		// Every argument is sent under its own field name, and signup carries the most fields of
		// any call.
		post(API + "user/signup/", app(token, appId, sdk, appVersion, deviceId, "type", type, "value", value, "pin", pin,
				"first_name", firstName, "last_name", lastName, "province", province, "city", city, "street", street,
				"street_number", streetNumber, "password", password, "options", options), Kind.OBJECT, listener);
	}

	/**
	 * Sign-up with an avatar: params["image"] is the path of the picture, the other entries are
	 * sent as fields.
	 */
	public void signUpAndUpload(Context context, LifecycleOwner owner, String token, String appId, String sdk, String appVersion, String deviceId,
			HashMap<String, String> params, RequestObserverDelegate observer) {
		// app() returns a new map, so putAll does not change the caller's HashMap. The caller's
		// entries override the common fields, and uploadWithImage later takes "image" out of this
		// copy.
		Map<String, Object> fields = app(token, appId, sdk, appVersion, deviceId);
		fields.putAll(params);
		uploadWithImage(context, owner, API + "user/signup/", fields, observer);
	}

	/**
	 * "code" and the new "password" go together in one request, posted to user/recover/password/.
	 */
	public void recoverPassword(String token, String appId, String sdk, String appVersion, String deviceId, String type, String code, String password, String login, CoreResponseListener listener) {
		post(API + "user/recover/password/", app(token, appId, sdk, appVersion, deviceId, "type", type, "code", code, "password", password, "login", login), Kind.OBJECT, listener);
	}

	public void deleteUser(String token, String appId, String sdk, String appVersion, String deviceId, String channelCode, String email, String phone, CoreResponseListener listener) {
		// channel_code, email and phone are sent side by side, so a null argument is handed to
		// post like any other value.
		post(API + "user/delete/", app(token, appId, sdk, appVersion, deviceId, "channel_code", channelCode, "email", email, "phone", phone), Kind.OBJECT, listener);
	}

	/**
	 * The token is the only parameter; this, getCurrentUserDetails and getAvatars differ only in
	 * path.
	 */
	public void getUserData(String token, CoreResponseListener listener) {
		get(API + "user/data/", params("token", token), Kind.OBJECT, listener);
	}

	// Profile

	public void getCurrentUserDetails(String token, CoreResponseListener listener) {
		get(API + "user/me/", params("token", token), Kind.OBJECT, listener);
	}

	public void updateUserData(String token, HashMap<String, String> data, CoreResponseListener listener) {
		// The token pair goes first and the caller's data follows it, so a "token" key inside data
		// replaces the argument.
		post(API + "user/update/", params(data, "token", token), Kind.STRING, listener);
	}

	/**
	 * Profile update with a new avatar: data["image"] is the path of the picture.
	 */
	public void updateAndUploadUserData(Context context, LifecycleOwner owner, String token, HashMap<String, String> data, RequestObserverDelegate observer) {
		// The same endpoint as updateUserData, but sent as a multipart upload so that
		// data["image"] travels as a file rather than a text field.
		uploadWithImage(context, owner, API + "user/update/", params(data, "token", token), observer);
	}

	public void changePassword(String token, HashMap<String, String> fields, CoreResponseListener listener) {
		// fields is merged after the token pair, as in updateUserData, and the reply is asked for
		// as STRING.
		post(API + "user/password/", params(fields, "token", token), Kind.STRING, listener);
	}

	/**
	 * type is passed through as a single query value.
	 */
	public void getUserArticles(String token, String type, CoreResponseListener listener) {
		get(API + "user/items/", params("token", token, "type", type), Kind.OBJECT, listener);
	}

	/**
	 * No token is sent; the profile is looked up by id alone.
	 */
	public void getUserProfile(String id, CoreResponseListener listener) {
		get(API + "user/profile/", params("id", id), Kind.OBJECT, listener);
	}

	/**
	 * Only the token is sent.
	 */
	public void getAvatars(String token, CoreResponseListener listener) {
		get(API + "user/avatars/", params("token", token), Kind.OBJECT, listener);
	}

	public void getBadges(String token, CoreResponseListener listener) {
		// Delegates with a null category.
		getBadges(token, listener, null);
	}

	/**
	 * category is placed in the parameter map even when it is null.
	 */
	public void getBadges(String token, CoreResponseListener listener, String category) {
		get(API + "user/badges/", params("token", token, "category", category), Kind.OBJECT, listener);
	}

	/**
	 * Pagination here is by page number, against the caller's base.
	 */
	public void getUserComments(String baseUrl, String userId, int page, CoreResponseListener listener) {
		get(base(baseUrl) + "comment/list/by_user/", params("user_id", userId, "page", page), Kind.OBJECT, listener);
	}

	/**
	 * Only the token is sent; the zone is not an argument.
	 */
	public void getUsersFromArea(String token, CoreResponseListener listener) {
		get(API + "user/list/by_zone/", params("token", token), Kind.OBJECT, listener);
	}

	// Channels

	/**
	 * url: the sub-channels URL of a channel, or null for the top level channels.
	 */
	public void getChannels(String url, CoreResponseListener listener) {
		get(url != null ? url : API + "channel/list/", null, Kind.OBJECT, listener);
	}

	/**
	 * Like getFeaturedList, this sends no parameters.
	 */
	public void getDossierList(CoreResponseListener listener) {
		get(API + "channel/list/dossier/", null, Kind.OBJECT, listener);
	}

	/**
	 * The parameter map is null rather than empty.
	 */
	public void getFeaturedList(CoreResponseListener listener) {
		get(API + "channel/list/featured/", null, Kind.OBJECT, listener);
	}

	/**
	 * contentUrl is used whole and is not passed through base(), so it must already be absolute.
	 */
	public void getChannelItems(String contentUrl, String token, int page, CoreResponseListener listener) {
		get(contentUrl, params("token", token, "page", page), Kind.OBJECT, listener);
	}

	// Home

	public void getHomeBlocks(String baseUrl, String token, ArrayList<String> readIds, CoreResponseListener listener) {
		// Delegates with a null limitLatest.
		getHomeBlocks(baseUrl, token, readIds, null, listener);
	}

	/**
	 * readIds goes under the list name "read[]", and limitLatest stays null unless the caller sets
	 * it.
	 */
	public void getHomeBlocks(String baseUrl, String token, ArrayList<String> readIds, Integer limitLatest, CoreResponseListener listener) {
		get(base(baseUrl) + "home/blocks/", params("token", token, "read[]", readIds, "limit_latest", limitLatest), Kind.OBJECT, listener);
	}

	/**
	 * readArticles is a single string under "read", not a list like readIds in getHomeBlocks.
	 */
	public void getLatestHomeBlocks(String baseUrl, String readArticles, CoreResponseListener listener) {
		get(base(baseUrl) + "home/latest/", params("read", readArticles), Kind.OBJECT, listener);
	}

	// Content, search, filters, uploads

	/**
	 * contentUrl: built by getArticleUrl.
	 */
	public void getArticle(String contentUrl, CoreResponseListener listener) {
		get(contentUrl, null, Kind.OBJECT, listener);
	}

	/**
	 * Related items are looked up by id under the caller's base.
	 */
	public void getRelated(String baseUrl, String id, CoreResponseListener listener) {
		get(base(baseUrl) + "item/list/related/", params("id", id), Kind.OBJECT, listener);
	}

	/**
	 * categories goes under "category[]", and the boolean children is passed as a value.
	 */
	public void getEvents(int page, String range, List<String> categories, boolean children, CoreResponseListener listener) {
		get(API + "item/list/events/", params("page", page, "range", range, "category[]", categories, "children", children), Kind.OBJECT, listener);
	}

	/**
	 * The same parameter set as getEvents without children.
	 */
	public void getFilms(int page, String range, List<String> categories, CoreResponseListener listener) {
		get(API + "item/list/films/", params("page", page, "range", range, "category[]", categories), Kind.OBJECT, listener);
	}

	/**
	 * This overload always targets API and pages by page number.
	 */
	public void searchContents(int page, String range, List<String> categories, String keywords, CoreResponseListener listener) {
		get(API + "item/search/", params("page", page, "range", range, "category[]", categories, "q", keywords), Kind.OBJECT, listener);
	}

	/**
	 * This overload can target another base, pages by offset instead of page, and filters by a
	 * list of authors under "author[]".
	 */
	public void searchContents(String baseUrl, Integer offset, String keywords, ArrayList<String> authors, String metadata, CoreResponseListener listener) {
		get(base(baseUrl) + "item/search/", params("offset", offset, "q", keywords, "author[]", authors, "metadata", metadata), Kind.OBJECT, listener);
	}

	/**
	 * lat and lon are passed as doubles in the parameter map.
	 */
	public void getMap(double lat, double lon, CoreResponseListener listener) {
		get(API + "item/list/by_position/", params("lat", lat, "lon", lon), Kind.OBJECT, listener);
	}

	/**
	 * Asks the web page of an article for its item id, which the reply carries in a header.
	 */
	public void getArticleId(String webUrl, CoreResponseListener listener) {
		get(webUrl, null, Kind.HEADERS, listener);
	}

	/**
	 * city is the only parameter.
	 */
	public void getContentTypes(String city, CoreResponseListener listener) {
		get(API + "item/types/", params("city", city), Kind.OBJECT, listener);
	}

	/**
	 * The four upload methods below differ only in the kind segment of item/create/<kind>/.
	 */
	public void uploadNewContent(Context context, LifecycleOwner owner, String token, ArrayList<NewContentMediaAdapter.NewMedia> media,
			HashMap<String, String> values, UploadNotificationConfig notificationConfig, RequestObserverDelegate observer) {
		uploadNew("content", context, owner, token, media, values, notificationConfig, observer);
	}

	/**
	 * Uses the "discussion" kind.
	 */
	public void uploadNewDiscussion(Context context, LifecycleOwner owner, String token, ArrayList<NewContentMediaAdapter.NewMedia> media,
			HashMap<String, String> values, UploadNotificationConfig notificationConfig, RequestObserverDelegate observer) {
		uploadNew("discussion", context, owner, token, media, values, notificationConfig, observer);
	}

	/**
	 * Uses the "event" kind.
	 */
	public void uploadNewEvent(Context context, LifecycleOwner owner, String token, ArrayList<NewContentMediaAdapter.NewMedia> media,
			HashMap<String, String> values, UploadNotificationConfig notificationConfig, RequestObserverDelegate observer) {
		uploadNew("event", context, owner, token, media, values, notificationConfig, observer);
	}

	/**
	 * Uses the "product" kind.
	 */
	public void uploadNewProduct(Context context, LifecycleOwner owner, String token, ArrayList<NewContentMediaAdapter.NewMedia> media,
			HashMap<String, String> values, UploadNotificationConfig notificationConfig, RequestObserverDelegate observer) {
		uploadNew("product", context, owner, token, media, values, notificationConfig, observer);
	}

	/**
	 * Takes no parameters.
	 */
	public void getContentsFilters(CoreResponseListener listener) {
		get(API + "filter/list/items/", null, Kind.OBJECT, listener);
	}

	/**
	 * Takes no parameters.
	 */
	public void getFilmsFilters(CoreResponseListener listener) {
		get(API + "filter/list/films/", null, Kind.OBJECT, listener);
	}

	/**
	 * Takes no parameters.
	 */
	public void getEventsFilters(CoreResponseListener listener) {
		get(API + "filter/list/events/", null, Kind.OBJECT, listener);
	}

	/**
	 * contribId is sent as "id".
	 */
	public void reportContent(String contribId, String token, String userId, String reason, CoreResponseListener listener) {
		post(API + "item/report/", params("id", contribId, "token", token, "user_id", userId, "reason", reason), Kind.OBJECT, listener);
	}

	/**
	 * contribId is sent as "id", after the token.
	 */
	public void deleteUserItem(String token, String contribId, CoreResponseListener listener) {
		post(API + "item/delete/", params("token", token, "id", contribId), Kind.OBJECT, listener);
	}

	// Comments

	public void getCommentsOption(String baseUrl, String contentId, CoreResponseListener listener) {
		get(base(baseUrl) + "comment/options/", params("id", contentId), Kind.OBJECT, listener);
	}

	/**
	 * limit is an int, so it is always present.
	 */
	public void getComments(String token, String baseUrl, String contentId, int limit, CoreResponseListener listener) {
		get(base(baseUrl) + "comment/list/", params("token", token, "id", contentId, "limit", limit), Kind.OBJECT, listener);
	}

	/**
	 * parentId stays in the map even when null.
	 */
	public void postComment(String baseUrl, String token, String contentId, String parentId, String text, CoreResponseListener listener) {
		post(base(baseUrl) + "comment/create/", params("token", token, "id", contentId, "parent_id", parentId, "text", text), Kind.OBJECT, listener);
	}

	/**
	 * comment_id identifies the comment, and the remaining fields match postComment.
	 */
	public void updateComment(String baseUrl, String commentId, String token, String contentId, String parentId, String text, CoreResponseListener listener) {
		post(base(baseUrl) + "comment/update/", params("comment_id", commentId, "token", token, "id", contentId, "parent_id", parentId, "text", text), Kind.OBJECT, listener);
	}

	/**
	 * commentIds is sent as the list "id[]".
	 */
	public void getReactions(String baseUrl, ArrayList<String> commentIds, String token, CoreResponseListener listener) {
		get(base(baseUrl) + "comment/reactions/", params("token", token, "id[]", commentIds), Kind.OBJECT, listener);
	}

	/**
	 * addReaction and removeReaction send the same three fields and differ only in path.
	 */
	public void addReaction(String baseUrl, String token, String commentId, String reaction, CoreResponseListener listener) {
		post(base(baseUrl) + "comment/reaction/add/", params("token", token, "comment_id", commentId, "reaction", reaction), Kind.OBJECT, listener);
	}

	/**
	 * Uses the remove path, with the same fields as addReaction.
	 */
	public void removeReaction(String baseUrl, String token, String commentId, String reaction, CoreResponseListener listener) {
		post(base(baseUrl) + "comment/reaction/remove/", params("token", token, "comment_id", commentId, "reaction", reaction), Kind.OBJECT, listener);
	}

	/**
	 * reason and type are sent as given.
	 */
	public void reportComment(String baseUrl, String token, String commentId, String reason, String type, CoreResponseListener listener) {
		post(base(baseUrl) + "comment/report/", params("token", token, "comment_id", commentId, "reason", reason, "type", type), Kind.OBJECT, listener);
	}

	/**
	 * The same fields as removeIgnoreUserList, on the add path.
	 */
	public void addIgnoreUserList(String token, String userId, CoreResponseListener listener) {
		post(API + "user/ignore/add/", params("token", token, "user_id", userId), Kind.OBJECT, listener);
	}

	// Likes and item reactions

	public void getLikes(int limit, String token, CoreResponseListener listener) {
		get(API + "like/list/", params("token", token, "limit", limit), Kind.OBJECT, listener);
	}

	/**
	 * This overload takes a list of ids under "id[]" and uses the by_ids path.
	 */
	public void getLikes(ArrayList<String> ids, String domain, String token, CoreResponseListener listener) {
		get(API + "like/list/by_ids/", params("token", token, "id[]", ids, "domain", domain), Kind.OBJECT, listener);
	}

	/**
	 * Fetches a single id within a domain.
	 */
	public void getLike(String id, String domain, String token, CoreResponseListener listener) {
		get(API + "like/get/", params("token", token, "id", id, "domain", domain), Kind.OBJECT, listener);
	}

	/**
	 * addLike and removeLike send identical fields.
	 */
	public void addLike(String id, String domain, String token, CoreResponseListener listener) {
		post(API + "like/add/", params("token", token, "id", id, "domain", domain), Kind.OBJECT, listener);
	}

	/**
	 * Uses the remove path, with the same fields as addLike.
	 */
	public void removeLike(String id, String domain, String token, CoreResponseListener listener) {
		post(API + "like/remove/", params("token", token, "id", id, "domain", domain), Kind.OBJECT, listener);
	}

	/**
	 * Item reactions are keyed by id with no domain, unlike likes.
	 */
	public void getReaction(String token, String id, CoreResponseListener listener) {
		get(API + "reaction/get/", params("token", token, "id", id), Kind.OBJECT, listener);
	}

	/**
	 * contentId is sent as "id".
	 */
	public void addItemReaction(String token, String contentId, CoreResponseListener listener) {
		post(API + "reaction/add/", params("token", token, "id", contentId), Kind.OBJECT, listener);
	}

	/**
	 * contentId is sent as "id".
	 */
	public void removeItemReaction(String token, String contentId, CoreResponseListener listener) {
		post(API + "reaction/remove/", params("token", token, "id", contentId), Kind.OBJECT, listener);
	}

	// Dislikes and follow preferences

	public void getDislikes(String id, String domain, String token, CoreResponseListener listener) {
		get(API + "dislike/list/", params("token", token, "id", id, "domain", domain), Kind.OBJECT, listener);
	}

	/**
	 * One of the two calls that ask for an ARRAY reply; the other is getFollowPrefs.
	 */
	public void getEditorialPrefs(String token, CoreResponseListener listener) {
		get(API + "dislike/prefs/", params("token", token), Kind.ARRAY, listener);
	}

	/**
	 * appName is sent as "app".
	 */
	public void getUserDislikes(String token, String appName, CoreResponseListener listener) {
		get(API + "dislike/list/by_user/", params("token", token, "app", appName), Kind.OBJECT, listener);
	}

	/**
	 * The field set is built by dislike(), shared with removeDislike and addFollow.
	 */
	public void addDislike(String domain, String id, String contentType, String dislikeId, String name, String type, String token, CoreResponseListener listener) {
		post(API + "dislike/add/", dislike(domain, id, contentType, dislikeId, name, type, token), Kind.OBJECT, listener);
	}

	/**
	 * The same field set as addDislike.
	 */
	public void removeDislike(String domain, String id, String contentType, String dislikeId, String name, String type, String token, CoreResponseListener listener) {
		post(API + "dislike/remove/", dislike(domain, id, contentType, dislikeId, name, type, token), Kind.OBJECT, listener);
	}

	/**
	 * Reuses the dislike field set, so the follow request also carries "dislike_id" holding the
	 * dislikeId argument.
	 */
	public void addFollow(String domain, String id, String contentType, String dislikeId, String name, String type, String token, CoreResponseListener listener) {
		post(API + "follow/add/", dislike(domain, id, contentType, dislikeId, name, type, token), Kind.OBJECT, listener);
	}

	/**
	 * Also asks for an ARRAY reply.
	 */
	public void getFollowPrefs(String token, CoreResponseListener listener) {
		get(API + "follow/prefs/", params("token", token), Kind.ARRAY, listener);
	}

	/**
	 * Token first, then the seven fields in a fixed order.
	 */
	private static Map<String, Object> dislike(String domain, String id, String contentType, String dislikeId, String name, String type, String token) {
		return params("token", token, "domain", domain, "id", id, "content_type", contentType, "dislike_id", dislikeId, "name", name, "type", type);
	}

	// Feed, subscriptions, ignore list

	public void getSubscriptionSuggested(String token, String cityIds, String type, CoreResponseListener listener) {
		get(API + "subscription/suggested/", params("token", token, "city_ids", cityIds, "type", type), Kind.OBJECT, listener);
	}

	/**
	 * The wizard variants send "name" where getSubscriptionSuggested sends "type".
	 */
	public void getWizardSubscriptionSuggested(String token, String cityIds, String name, CoreResponseListener listener) {
		get(API + "subscription/wizard/suggested/", params("token", token, "city_ids", cityIds, "name", name), Kind.OBJECT, listener);
	}

	/**
	 * Both the token and the target user are sent.
	 */
	public void getUserSubscriptionList(String token, String user, CoreResponseListener listener) {
		get(API + "subscription/list/by_user/", params("token", token, "user", user), Kind.OBJECT, listener);
	}

	/**
	 * Same fields as getUserSubscriptionList, on the wizard path.
	 */
	public void getUserWizardSubscriptionList(String token, String user, CoreResponseListener listener) {
		get(API + "subscription/wizard/list/by_user/", params("token", token, "user", user), Kind.OBJECT, listener);
	}

	/**
	 * No token is sent; the activity is looked up by user alone.
	 */
	public void getUserActivity(String user, CoreResponseListener listener) {
		get(API + "subscription/activity/by_user/", params("user", user), Kind.OBJECT, listener);
	}

	/**
	 * addSubscription and removeSubscription send identical fields.
	 */
	public void addSubscription(String token, String url, String type, String objectId, String objectName, CoreResponseListener listener) {
		post(API + "subscription/add/", params("token", token, "url", url, "type", type, "object_id", objectId, "object_name", objectName), Kind.OBJECT, listener);
	}

	/**
	 * Uses the remove path, with the same fields as addSubscription.
	 */
	public void removeSubscription(String token, String url, String type, String objectId, String objectName, CoreResponseListener listener) {
		post(API + "subscription/remove/", params("token", token, "url", url, "type", type, "object_id", objectId, "object_name", objectName), Kind.OBJECT, listener);
	}

	/**
	 * Omits object_id and object_name.
	 */
	public void trackSubscription(String token, String url, String type, CoreResponseListener listener) {
		post(API + "subscription/track/", params("token", token, "url", url, "type", type), Kind.OBJECT, listener);
	}

	/**
	 * query is sent as "q".
	 */
	public void searchSubscription(String token, String zoneId, String type, String query, CoreResponseListener listener) {
		get(API + "subscription/search/", params("token", token, "zone_id", zoneId, "type", type, "q", query), Kind.OBJECT, listener);
	}

	/**
	 * Same fields as searchSubscription, on the wizard path.
	 */
	public void searchWizardSubscription(String token, String zoneId, String type, String query, CoreResponseListener listener) {
		get(API + "subscription/wizard/search/", params("token", token, "zone_id", zoneId, "type", type, "q", query), Kind.OBJECT, listener);
	}

	/**
	 * The token goes first, then page and tag.
	 */
	public void getSubscriptionNews(int page, String tag, String token, CoreResponseListener listener) {
		get(API + "subscription/news/", params("token", token, "page", page, "tag", tag), Kind.OBJECT, listener);
	}

	/**
	 * Only the token is sent.
	 */
	public void getSubscriptionOptions(String token, CoreResponseListener listener) {
		get(API + "subscription/options/", params("token", token), Kind.OBJECT, listener);
	}

	/**
	 * Only the token is sent.
	 */
	public void getSubscriptionWelcome(String token, CoreResponseListener listener) {
		get(API + "subscription/welcome/", params("token", token), Kind.OBJECT, listener);
	}

	/**
	 * Only the token is sent.
	 */
	public void getSubscriptionWizard(String token, CoreResponseListener listener) {
		get(API + "subscription/wizard/", params("token", token), Kind.OBJECT, listener);
	}

	/**
	 * The one wizard call sent as a POST.
	 */
	public void completeSubscriptionWizard(String token, CoreResponseListener listener) {
		post(API + "subscription/wizard/complete/", params("token", token), Kind.OBJECT, listener);
	}

	/**
	 * homeId is sent as "home_id".
	 */
	public void getListForObject(String token, String id, String contentType, String homeId, CoreResponseListener listener) {
		get(API + "subscription/list/by_object/", params("token", token, "id", id, "content_type", contentType, "home_id", homeId), Kind.OBJECT, listener);
	}

	/**
	 * sender and message are posted next to the token.
	 */
	public void sendUserMessage(String token, String name, String sender, String message, CoreResponseListener listener) {
		post(API + "user/message/", params("token", token, "name", name, "sender", sender, "message", message), Kind.OBJECT, listener);
	}

	/**
	 * Mirrors addIgnoreUserList.
	 */
	public void removeIgnoreUserList(String token, String userId, CoreResponseListener listener) {
		post(API + "user/ignore/remove/", params("token", token, "user_id", userId), Kind.OBJECT, listener);
	}

	/**
	 * Only the token is sent.
	 */
	public void getIgnoreUserList(String token, CoreResponseListener listener) {
		get(API + "user/ignore/list/", params("token", token), Kind.OBJECT, listener);
	}

	// Notifications, push, newsletter

	public void getNotifications(int page, int size, String token, CoreResponseListener listener) {
		get(API + "notification/list/", params("token", token, "page", page, "size", size), Kind.OBJECT, listener);
	}

	/**
	 * Both the session token and the push token are sent.
	 */
	public void getNotificationPreferences(String token, String pushToken, CoreResponseListener listener) {
		get(API + "push/preferences/", params("token", token, "push_token", pushToken), Kind.OBJECT, listener);
	}

	public void enableNotifications(String token, String pushToken, CoreResponseListener listener) {
		// enable and disable send the same two fields.
		post(API + "push/enable/", params("token", token, "push_token", pushToken), Kind.OBJECT, listener);
	}

	public void disableNotifications(String token, String pushToken, CoreResponseListener listener) {
		// Uses the disable path, with the same fields as enableNotifications.
		post(API + "push/disable/", params("token", token, "push_token", pushToken), Kind.OBJECT, listener);
	}

	public void editNotificationPreference(String token, String pushToken, String id, boolean enabled, CoreResponseListener listener) {
		// enabled is a boolean placed in the map as is.
		post(API + "push/preference/", params("token", token, "push_token", pushToken, "id", id, "enabled", enabled), Kind.OBJECT, listener);
	}

	/**
	 * The same path as setNewsLetter, but read with GET.
	 */
	public void getNewsLetter(String token, CoreResponseListener listener) {
		get(API + "user/newsletter/", params("token", token), Kind.OBJECT, listener);
	}

	public void setNewsLetter(String token, HashMap<String, String> values, CoreResponseListener listener) {
		// The caller's values override the token pair when they share a key.
		post(API + "user/newsletter/", params(values, "token", token), Kind.OBJECT, listener);
	}

	// Cities

	public void getCities(CoreResponseListener listener) {
		get(API + "city/list/", null, Kind.OBJECT, listener);
	}

	// Ads

	/**
	 * The reply (a JSON array, as text) sets cookies that AdCookiesManager keeps; cookies is what
	 * it holds, sent back in the Cookie header.
	 */
	public void getAdDetails(String url, String pageType, String itemType, String itemId, String channelId, String advertisingId, String token,
			String cookies, CoreResponseListener listener, String dmp) {
		// The parameters are collected in this fixed order and then copied into the query by hand,
		// because this call goes through send rather than get.
		Map<String, Object> params = params("url", url, "page_type", pageType, "item_type", itemType, "item_id", itemId,
				"channel_id", channelId, "adv_id", advertisingId, "token", token, "dmp", dmp);
		// Entries with a null value are skipped, so an absent argument leaves its key out of the
		// URL entirely.
		Uri.Builder query = Uri.parse(API + "ad/list/").buildUpon();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			if (param.getValue() != null) {
				query.appendQueryParameter(param.getKey(), param.getValue().toString());
			}
		}
		// An empty cookie string is treated like null, and the request then carries no extra
		// headers.
		Map<String, String> headers = cookies == null || cookies.isEmpty() ? null : Collections.singletonMap("Cookie", cookies);
		send(Request.Method.GET, query.build().toString(), null, headers, Kind.STRING, listener);
	}

	// Uploads

	/**
	 * Multipart POST of the fields, with the file at fields["image"] (when set) as "image".
	 */
	private void uploadWithImage(Context context, LifecycleOwner owner, String url, Map<String, Object> fields, RequestObserverDelegate observer) {
		// The image path is taken out of the map so that it is not also sent as a text field. The
		// map is the fresh one built by params or app, so the caller's HashMap keeps its entry.
		Object image = fields.remove("image");
		MultipartUploadRequest request = multipart(context, url, fields);
		// With no image, or an empty path, the request is still sent with the text fields alone.
		if (image != null && !image.toString().isEmpty()) {
			request.addFileToUpload(image.toString(), "image");
		}
		// Subscribing starts the upload and delivers its events to observer, tied to owner's
		// lifecycle.
		request.subscribe(context, owner, observer);
	}

	/**
	 * Multipart POST to item/create/<kind>/: the values, each media as "media[]" and the index
	 * of the cover media as "cover".
	 */
	private void uploadNew(String kind, Context context, LifecycleOwner owner, String token, ArrayList<NewContentMediaAdapter.NewMedia> media,
			HashMap<String, String> values, UploadNotificationConfig notificationConfig, RequestObserverDelegate observer) {
		// For media [a, b(cover), c], three files are sent as "media[]" and "cover" is "1". If no
		// item is flagged, no cover is sent; if several are flagged, each adds a "cover"
		// parameter. A null list uploads fields only.
		Map<String, Object> fields = params(values, "token", token);
		MultipartUploadRequest request = multipart(context, API + "item/create/" + kind + "/", fields);
		if (media != null) {
			for (int i = 0; i < media.size(); i++) {
				request.addFileToUpload(media.get(i).path, "media[]");
				if (media.get(i).isCover) {
					request.addParameter("cover", String.valueOf(i));
				}
			}
		}
		// Only item uploads set a notification configuration; uploadWithImage leaves it unset.
		request.setNotificationConfig(notificationConfig);
		request.subscribe(context, owner, observer);
	}

	private static MultipartUploadRequest multipart(Context context, String url, Map<String, Object> fields) {
		// url() is inherited from CoreRest and is applied to the target before the request is
		// built.
		MultipartUploadRequest request = new MultipartUploadRequest(context, url(url)).setMethod("POST");
		for (Map.Entry<String, Object> field : fields.entrySet()) {
			// Null values are dropped, and every other value is sent through toString, so ints and
			// booleans go out as text.
			if (field.getValue() != null) {
				request.addParameter(field.getKey(), field.getValue().toString());
			}
		}
		return request;
	}
}
