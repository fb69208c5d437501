/*
 * Hosts the app's top-level screens as fragments in one container and switches between them by
 * hiding all of them, then showing or creating the one named by currentFragment. It keeps the
 * Notifications badge in step with the server, reading the unread count again on each resume and
 * on each broadcast to the registered receiver. On create it may sign a signed-out user in with a
 * Facebook token still on the device, and it sets up the upload menu. It also hands a deep link or
 * a widget item to a runnable posted on the main handler. openChannel decides where a channel
 * opens, from the Channel tab itself to other activities.
 */
package it.qualebex.qualebex.ui.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import it.qualebex.network.CoreController;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.fragments.BlockHomePagerFragment;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.qualebex.ui.profile.PublicProfileFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.ui.widget.WidgetItemNews;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.util.HashMap;
import java.util.Map;

// Facebook session kept from an earlier sign-in
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;

/**
 * The main screen: the bottom bar's tabs News, Feed, Channel, Notifications and Profile, each a
 * fragment kept while the screen lives.
 */
public class MainActivity extends PermissionsActivity {

	public static int REQUEST_CODE = 100;

	/**
	 * Home is the default, so the first showCurrentFragment call in onCreate creates
	 * BlockHomePagerFragment.
	 */
	public CurrentFragment currentFragment = CurrentFragment.BLOCK_PAGER_FRAGMENT;
	/**
	 * Set only when openChannel switches to the Channel tab with no channel.
	 */
	public CurrentFragment previousFragment;
	/**
	 * Keyed by the enum's name, which is also the tag each fragment is added with; each fragment
	 * is created once and then reused.
	 */
	public final Map<String, Fragment> fragments = new HashMap<>();
	public BottomBarHandler bottomBar;
	public View loaderView;
	public TextView notificationsBadge;
	public NotificationsCtrl notificationsCtrl;
	public final Handler handler = new Handler(Looper.getMainLooper());
	// The Facebook login heard on the main screen (FacebookLoginCallback)
	public UserController userController;
	public QualeBexSession sessionManager;
	public QualeBexAnalytics analytics;
	public CallbackManager callbackManager;
	public FacebookLoginCallback facebookCallback;

	/**
	 * A push notification arrived: the toaster shows for a while and the unread count is read
	 * again.
	 */
	public final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			findViewById(R.id.toaster).setVisibility(View.VISIBLE);
			// The toaster is shown at once; whatever follows after 3000 ms is left to
			// MainToasterRunnable, which is posted on the main looper.
			handler.postDelayed(new MainToasterRunnable(MainActivity.this, 2), 3000);
			loadUnreadCount();
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		loaderView = findViewById(R.id.loader);
		notificationsBadge = findViewById(R.id.notifications_badge);
		notificationsCtrl = new NotificationsCtrl(this);
		// Paired with the removal in onDestroy, so the receiver stays registered for this
		// activity's lifetime.
		notificationsCtrl.addNotificationReceiver(notificationReceiver);
		bottomBar = new BottomBarHandler(findViewById(R.id.bottom_bar), new MainBottomBarListener(this));
		bottomBar.setSelectedIndex(0, false);
		showCurrentFragment();
		// A signed-out user whose Facebook session is still open is signed in with it
		userController = new UserController(this);
		sessionManager = QualeBexSession.getInstance(this);
		callbackManager = CallbackManager.Factory.create();
		facebookCallback = new FacebookLoginCallback(this);
		LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
		// The stored token is passed straight to the login callback as if a login had just
		// succeeded, but only when the app session is signed out.
		if (!sessionManager.isLoggedIn() && AccessToken.getCurrentAccessToken() != null) {
			facebookCallback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
		}
		// "+" opens an upload form (report, ad, event, discussion), for a signed-in user.
		findViewById(R.id.main_upload).setOnClickListener(v -> new AlertDialog.Builder(this).setItems(R.array.upload_kinds, (d, which) -> {
			// The sign-in check runs on every pick. Items 0 to 2 open the content, product and
			// event forms, and any other index opens a discussion.
			if (!QualeBexSession.getInstance(this).isLoggedIn()) SignActivity.openSign(this, false, true);
			else if (which == 0) NewContentActivity.start(this);
			else if (which == 1) NewProductActivity.start(this);
			else if (which == 2) NewEventUploadActivity.start(this);
			else startActivity(new Intent(this, NewDiscussionActivity.class));
		}).show());
		// A deep link or a widget's item opens over the main screen.
		Intent intent = getIntent();
		// When the intent carries both, the deep link wins over the widget item.
		if (intent.getData() != null) {
			// Posted rather than run now, so it runs after onCreate returns and the first fragment
			// is already committed.
			handler.post(new MainOpenUrlRunnable(this, intent.getData().toString(), 0));
		} else if (intent.getSerializableExtra(WidgetItemNews.KEY) != null) {
			handler.post(new MainOpenContentRunnable(this, (WidgetItemNews) intent.getSerializableExtra(WidgetItemNews.KEY), 0));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen comes back, so the badge is read again on every return.
		loadUnreadCount();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before calling super, so no broadcast reaches a destroyed activity.
		notificationsCtrl.removeNotificationReceiver(notificationReceiver);
		super.onDestroy();
	}

	/**
	 * Shows the unread notifications' count on the Notifications tab.
	 */
	public void loadUnreadCount() {
		notificationsCtrl.haveUnreadNotifications(new CoreController.ParsedResponse<Integer>() {
			@Override
			public void onSuccess(Integer count) {
				notificationsBadge.setText(String.valueOf(count));
				// A count of 0, for example, hides the badge even though its text is set to "0";
				// an error hides it too.
				notificationsBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onError(String error) {
				notificationsBadge.setVisibility(View.GONE);
			}
		});
	}

	public BottomBarHandler getBottomBarHandler() {
		return bottomBar;
	}

	/**
	 * Shows the fragment of currentFragment, made the first time, and hides the others.
	 */
	public void showCurrentFragment() {
		String key = CurrentFragment.getKey(currentFragment);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Every known fragment is hidden first, so only the target is visible after the commit.
		for (Fragment fragment : fragments.values()) {
			transaction.hide(fragment);
		}
		Fragment fragment = fragments.get(key);
		if (fragment == null) {
			fragment = createFragment(currentFragment);
			fragments.put(key, fragment);
			transaction.add(R.id.main_fragment_container, fragment, key);
		} else {
			transaction.show(fragment);
		}
		// commitNow applies the change before returning, so a fragment added here can be found by
		// its tag right away.
		transaction.commitNow();
	}

	public Fragment createFragment(CurrentFragment current) {
		switch (current) {
			case FEED_FRAGMENT:
				return new FeedFragment();
			case CHANNELS_FRAGMENT:
				return new ChannelsFragment();
			case NOTIFICATIONS_FRAGMENT:
				return new NotificationsFragment();
			case PUBLIC_PROFILE_FRAGMENT:
				// Built with the session user's id when the tab is first opened; after that the
				// same fragment is reused from the map.
				return PublicProfileFragment.newInstance(QualeBexSession.getInstance(this).getUser().getId(), true);
			case SETTINGS_FRAGMENT:
				return SettingsFragment.getInstance();
			default:
				// BLOCK_PAGER_FRAGMENT gets the home pager here.
				return new BlockHomePagerFragment();
		}
	}

	/**
	 * With no channel, the Channel tab's list; a map channel, with the location permission, its
	 * map; an events channel, the events' filtered listing; one with sub-channels, its detail;
	 * else the channel's own pages.
	 */
	public void openChannel(@Nullable Channel channel) {
		if (channel == null) {
			previousFragment = currentFragment;
			currentFragment = CurrentFragment.CHANNELS_FRAGMENT;
			showCurrentFragment();
		} else if (channel.getChannelType() == Channel.ChannelTypes.MAP_CHANNEL) {
			requestPermissions(new LocationPermissionRequest(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, channel));
		} else if (channel.getChannelType() == Channel.ChannelTypes.EVENTS_CHANNEL) {
			FilteredActivity.start(this, FilteredActivity.EVENTS, null);
		} else if (channel.getChannelType() == Channel.ChannelTypes.FILMS_CHANNEL) {
			FilteredActivity.start(this, FilteredActivity.FILMS, null);
		} else if (channel.getSubChannelsUrl() != null) {
			ChannelDetailActivity.start(channel, this);
		} else {
			ChannelActivity.start(channel, this);
		}
	}

	public enum CurrentFragment {
		BLOCK_PAGER_FRAGMENT,
		FEED_FRAGMENT,
		CHANNELS_FRAGMENT,
		NOTIFICATIONS_FRAGMENT,
		PUBLIC_PROFILE_FRAGMENT,
		SETTINGS_FRAGMENT;

		public static String getKey(CurrentFragment fragment) {
			// For example, FEED_FRAGMENT gives the key "FEED_FRAGMENT".
			return fragment.name();
		}
	}
}
