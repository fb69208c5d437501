package it.qualebex.qualebex.core.models.homeitems;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.ContentDetails;

/**
 * A news item shown in a block, with the channel it was listed in (null on the home page).
 */
public class BlockItemNews {

	private final Channel channel;
	private final ContentDetails content;

	public BlockItemNews(Channel channel, ContentDetails content) {
		this.channel = channel;
		this.content = content;
	}

	public ContentDetails getContent() {
		return content;
	}

	/**
	 * The item's web page, opened in the browser when there is no video to play.
	 */
	public String getArticleUri() {
		return content.getUrl();
	}

	/**
	 * The name of the item's ContentDetails.Model, never null.
	 */
	public String getModel() {
		return content.getModel().name();
	}
}
