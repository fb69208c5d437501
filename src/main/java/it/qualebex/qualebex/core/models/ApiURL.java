package it.qualebex.qualebex.core.models;

import java.io.Serializable;

/**
 * An API address as the server or the app spells it.
 */
public class ApiURL implements Serializable {

	private final String url;

	public ApiURL(String url) {
		this.url = url;
	}

	/**
	 * The address ready for a request: repeated slashes in the path (as in
	 * "mobile-app//item/list/") are collapsed, the "//" after the scheme is kept.
	 */
	public String parse() {
		if (url == null) return null;
		int start = url.indexOf("://");
		start = start < 0 ? 0 : start + 3;
		return url.substring(0, start) + url.substring(start).replaceAll("/{2,}", "/");
	}
}
