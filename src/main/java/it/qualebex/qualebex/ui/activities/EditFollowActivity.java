/*
 * Lists the user's followed feeds, one switched-on row each, and sends a follow or unfollow
 * request to FeedCtrl whenever a switch changes. onCreate fires three subscription requests, one
 * per feed type, all answering to this activity. Each successful answer appends its own rows, so
 * rows appear in whatever order the responses arrive.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

/**
 * The content manager: the signed-in user's followed feeds, each with a switch that unfollows or
 * follows it again on the server.
 */
public class EditFollowActivity extends CoreActivity implements CoreController.ParsedResponse<List<FeedModel>> {

	public View progressContainer;
	public FeedCtrl feedCtrl;

	public static void start(Context context) {
		context.startActivity(new Intent(context, EditFollowActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_list);
		CNToolbar.build(this).setTitle(R.string.settings_disabled, CNToolbar.GRAVITY_CENTER).showBack();
		progressContainer = findViewById(R.id.progress_container);
		feedCtrl = new FeedCtrl(this);
		runOnUiThread(new EditFollowVisibilityTask(this, 1));
		// The list answers one feed type a request; a zone request also brings the areas.
		for (FeedModel.FeedType type : new FeedModel.FeedType[] {FeedModel.FeedType.TAG, FeedModel.FeedType.ZONE, FeedModel.FeedType.USER})
			feedCtrl.getUserSubscriptionList(QualeBexSession.getInstance(this).getUser().getId(), FeedModel.getFeedType(type), this);
	}

	@Override
	public void onSuccess(List<FeedModel> feeds) {
		// Every answer, success or error, runs the same visibility task with mode 0, so the first
		// answer to arrive switches the loading state.
		runOnUiThread(new EditFollowVisibilityTask(this, 0));
		LinearLayout list = findViewById(R.id.settings_list);
		for (FeedModel feed : feeds) {
			UserRowView row = UserRowView.add(list, feed.getTitle(), true);
			// Every listed feed is followed, so each row starts switched on; the listener is
			// attached afterwards, so setting this state sends nothing.
			row.setSwitchChecked(true);
			row.setCheckBoxOnChange((button, isChecked) -> follow(feed, isChecked));
		}
	}

	@Override
	public void onError(String error) {
		runOnUiThread(new EditFollowVisibilityTask(this, 0));
		Toast.makeText(this, error, Toast.LENGTH_LONG).show();
	}

	/**
	 * A switch change sends its request at once; success is silent, and failure only shows a
	 * generic loading-error toast.
	 */
	public void follow(FeedModel feed, boolean follow) {
		CoreResponseListener<String> listener = new CoreResponseListener<String>() {
			@Override
			public void onSuccess(String response) {
			}

			@Override
			public void onError(VolleyError error) {
				Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
			}
		};
		// On means follow again and off means unfollow, both identified by the feed's type name
		// and by its object's id and name.
		if (follow)
			feedCtrl.onFollowSubscription("", feed.getTypeName(), feed.getObject().getId(), feed.getObject().getName(), listener);
		else
			feedCtrl.onRemoveSubscription("", feed.getTypeName(), feed.getObject().getId(), feed.getObject().getName(), listener);
	}
}
