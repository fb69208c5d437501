package it.qualebex.qualebex.dataAdapters;

import java.net.URLConnection;

/**
 * The media chosen for a new content.
 */
public class NewContentMediaAdapter {

	/**
	 * A picked file: its path, its type (0 image, 1 video) and whether it is the cover.
	 */
	public static class NewMedia {

		public final String path;
		public int type;
		public boolean isCover;

		public NewMedia(String path) {
			this.path = path;
			String mime = URLConnection.guessContentTypeFromName(path);
			this.type = mime != null && mime.startsWith("video/") ? 1 : 0;
		}

		public void setCover(boolean cover) {
			isCover = cover;
		}
	}
}
