/*
 * Lists the signed-in user's liked items as rows and opens the tapped one in ContentActivity.
 * onCreate puts up the loading state through BookmarksVisibilityRunnable and asks LikeCtrl for up
 * to LIMIT likes, with this activity as the callback. onSuccess or onError then switch the loading
 * state and either fill the list or show the error.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

/**
 * The saved contents: the items the signed-in user liked, newest first. A tap opens the item.
 */
public class BookmarksActivity extends CoreActivity implements CoreController.ParsedResponse<List<Like>> {

	/**
	 * The largest number of likes requested; only this one call is made, with no further pages.
	 */
	public static final int LIMIT = 50;

	public View loadingView;

	public static void start(Context context) {
		context.startActivity(new Intent(context, BookmarksActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_list);
		CNToolbar.build(this).setTitle(R.string.settings_saved_contents, CNToolbar.GRAVITY_CENTER).showBack();
		loadingView = findViewById(R.id.progress_container);
		runOnUiThread(new BookmarksVisibilityRunnable(this, 0));
		new LikeCtrl(this).getUserLikes(LIMIT, this);
	}

	@Override
	public void onSuccess(List<Like> likes) {
		runOnUiThread(new BookmarksVisibilityRunnable(this, 2));
		LinearLayout list = findViewById(R.id.settings_list);
		for (Like like : likes) {
			ContentId id = like.getId();
			// Each row's label is the bookmark_item string formatted with the content id. A tap
			// rebuilds the content URL from that id's domain and id.
			UserRowView.add(list, getString(R.string.bookmark_item, id.getId()), false)
					.setOnSectionClickListener(v -> ContentActivity.openUrl(ContentCtrl.getContentUrl(id.getDomain(), id.getId()), 0, this));
		}
	}

	@Override
	public void onError(String error) {
		runOnUiThread(new BookmarksVisibilityRunnable(this, 2));
		Toast.makeText(this, error, Toast.LENGTH_LONG).show();
	}
}
