package it.qualebex.qualebex.core.models;

import android.content.Context;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A news channel of a site. Its URLs may be absolute or relative to the site's API base URL.
 */
public class Channel implements Serializable {

	private final String id;
	private String title;
	private final String baseUrl;
	private final String subChannelsUrl;
	private ApiURL contentUrl;
	private ChannelTypes channelType;
	private String name;
	private final String description;
	/**
	 * Set by the list it was loaded from (dossier and featured lists pass true or false).
	 */
	private final boolean special;

	public Channel(String baseUrl, JSONObject json, boolean special) {
		this.id = json.optString("id");
		this.title = json.optString("title");
		this.baseUrl = baseUrl;
		this.special = special;
		this.subChannelsUrl = resolve(json.isNull("sub_channels_url") ? null : json.optString("sub_channels_url"));
		String content = resolve(json.isNull("content_url") ? null : json.optString("content_url"));
		this.contentUrl = content != null ? new ApiURL(content) : null;
		this.description = json.isNull("description") ? null : json.optString("description");
		String type = json.optString("type");
		this.channelType = "map".equals(type) ? ChannelTypes.MAP_CHANNEL : "events".equals(type) ? ChannelTypes.EVENTS_CHANNEL
				: "films".equals(type) ? ChannelTypes.FILMS_CHANNEL : ChannelTypes.NORMAL_CHANNEL;
	}

	/**
	 * A channel made by the app itself, whose content URL is set afterwards; it has no id on the
	 * site, so 0 (the ads are asked for by a number).
	 */
	public Channel(String baseUrl, ChannelTypes type, Context context) {
		this.id = "0";
		this.baseUrl = baseUrl;
		this.special = false;
		this.subChannelsUrl = null;
		this.description = null;
		this.channelType = type;
	}

	/**
	 * From the list's "type": a map channel shows the items near the user, an events channel the
	 * filtered listing of events, a films channel that of films.
	 */
	public enum ChannelTypes {
		NORMAL_CHANNEL,
		MAP_CHANNEL,
		EVENTS_CHANNEL,
		FILMS_CHANNEL
	}

	public String getDescription() {
		return description;
	}

	public ChannelTypes getChannelType() {
		return channelType;
	}

	private String resolve(String url) {
		if (url == null || url.isEmpty()) return null;
		if (url.startsWith("http://") || url.startsWith("https://") || baseUrl == null) return url;
		return baseUrl + url;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setChannelType(ChannelTypes channelType) {
		this.channelType = channelType;
	}

	public void setContentUrl(ApiURL contentUrl) {
		this.contentUrl = contentUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Null when the channel has no sub-channels.
	 */
	public String getSubChannelsUrl() {
		return subChannelsUrl;
	}

	/**
	 * Null when the channel has no item list.
	 */
	public ApiURL getContentUrl() {
		return contentUrl;
	}
}
