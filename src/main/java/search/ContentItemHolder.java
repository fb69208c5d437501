package search;

import android.view.View;

import contents.ContentDetailsAdapter;
import contents.ContentDetailsHolder;

/**
 * A found content. A tap opens the content at the row's position.
 */
public class ContentItemHolder extends ContentDetailsHolder {

	public ContentItemHolder(ContentDetailsAdapter adapter, View itemView) {
		super(adapter, itemView, 20);
	}
}
