package it.qualebex.qualebex.core.models.content.body;

import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

/**
 * The video of an item, with its title (empty when it has none).
 */
public class Video {

	private final ContentVideo videoUrl;
	private final String title;

	public Video(ContentVideo videoUrl, String title) {
		this.videoUrl = videoUrl;
		this.title = title == null ? "" : title;
	}

	public ContentVideo getVideoUrl() {
		return videoUrl;
	}

	public String getTitle() {
		return title;
	}
}
