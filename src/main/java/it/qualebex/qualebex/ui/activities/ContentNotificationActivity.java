/*
 * Reads the content URL from the intent and splits it into a base URL and a content id with
 * ContentCtrl. It then asks CommentsCtrl for that content's comment options, and
 * ContentNotificationCommentsCallback handles the answer.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import it.qualebex.network.uielements.CoreActivity;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;

/**
 * A push about a comment: the item's comments (ContentActivity.URL_KEY), on the comment
 * "KEY_COMMENT_ID".
 */
public class ContentNotificationActivity extends CoreActivity {

	public Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_notification);
		intent = getIntent();
		// Runs only on first creation, so a recreated activity does not repeat the request.
		if (savedInstanceState == null) {
			String url = intent.getStringExtra(ContentActivity.URL_KEY);
			new CommentsCtrl(this).getOptions(ContentCtrl.getContentBaseUrl(url), ContentCtrl.getContentId(url), new ContentNotificationCommentsCallback(this));
		}
	}
}
