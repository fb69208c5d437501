/*
 * Shows and changes push notification settings in three rows: a global switch, a "today" row and a
 * newsletter row. The global switch reads and toggles pushNotificationCtrl. Before turning it on,
 * Android 13 and later first asks for the post-notifications permission. The today row is dimmed,
 * disabled and forced off while push is off. Each server call gets its own callback object and
 * shows the shared progress views first. The bottom player sheet is handled the same way as on the
 * other player-hosting screens.
 */
package it.qualebex.qualebex.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.QualeBexSession;

import listeners.IndexedClickListener;

public class NotificationSettingsActivity extends PermissionsActivity implements UserRowView.OnUserRowViewChanged, BottomPlayerSheetListener {

	public static final int initialValue = 0;

	public QualeBexSession session;
	public UserRowView globalNotificationRow;
	public PushNotificationCtrl pushNotificationCtrl;
	public UserRowView newsLetterRow;
	public UserRowView todayNotificationRow;
	public BottomPlayerSheetDialog bottomPlayerSheetDialog;
	public View playerViewContainer;
	public View progressContainer;
	public ProgressBar progressBar;

	/**
	 * Static, so callbacks holding the activity can hide the progress views. It does nothing
	 * unless both views were found.
	 */
	public static void hideProgress(NotificationSettingsActivity activity) {
		if (activity.progressContainer != null && activity.progressBar != null) {
			activity.progressContainer.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * When push is on, it shows progress and fetches the stored preferences through a callback.
	 * When push is off, it only updates the rows locally. The return value re-reads isEnabled
	 * after the call.
	 */
	public final boolean refreshPreferences() {
		if (pushNotificationCtrl.isEnabled()) {
			if (progressContainer != null && progressBar != null) {
				progressContainer.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
			}
			pushNotificationCtrl.fetchNotificationPreferences(new NotificationSettingsFetchCallback(this));
		} else
			updateRowsState();
		return pushNotificationCtrl.isEnabled();
	}

	public final void setNotificationsEnabled(boolean isEnabled) {
		if (progressContainer != null && progressBar != null) {
			progressContainer.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
		// The callback is given the requested state so it knows which way the toggle went.
		NotificationSettingsToggleCallback toggleCallback = new NotificationSettingsToggleCallback(this, isEnabled);
		if (isEnabled)
			pushNotificationCtrl.enableNotifications(toggleCallback);
		else
			pushNotificationCtrl.disableNotifications(toggleCallback);
	}

	/**
	 * Alpha 1 marks the row active and 0.5 marks it dimmed. When enabled, the row mirrors
	 * isGlobalEnabled.
	 */
	public final void updateRowsState() {
		todayNotificationRow.setChekBoxEnabled(pushNotificationCtrl.isEnabled());
		todayNotificationRow.setAlpha(pushNotificationCtrl.isEnabled() ? 1f : 0.5f);
		if (pushNotificationCtrl.isEnabled())
			todayNotificationRow.setSwitchChecked(pushNotificationCtrl.isGlobalEnabled());
		else {
			// The listener is removed while the row is forced off so the forced change does not
			// reach onUserRowViewChanged and send enableGlobalNotifications(false). It is attached
			// again right after.
			todayNotificationRow.setCheckBoxOnChange((CompoundButton.OnCheckedChangeListener) null);
			todayNotificationRow.setSwitchChecked(false);
			todayNotificationRow.setCheckBoxOnChange(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_settings);
		pushNotificationCtrl = new PushNotificationCtrl(this);
		session = QualeBexSession.getInstance(this);
		globalNotificationRow = findViewById(R.id.notification_global);
		todayNotificationRow = findViewById(R.id.notification_today);
		newsLetterRow = findViewById(R.id.news_letter);
		// The system row's click goes to an indexed listener with index 29.
		findViewById(R.id.notification_system).setOnClickListener(new IndexedClickListener(this, 29));
		// The newsletter row is hidden for guests; its checkbox is disabled below, before the
		// newsletter state is fetched.
		if (!session.isLoggedIn())
			newsLetterRow.setVisibility(View.GONE);


		CNToolbar.build(this)
				.setTitle(R.string.notifications, CNToolbar.GRAVITY_CENTER)
				.showBack();
		// The progress views must be found before refreshPreferences, which shows them when push
		// is on.
		progressContainer = findViewById(R.id.progress_container);
		progressBar = findViewById(R.id.progress);
		newsLetterRow.setChekBoxEnabled(false);
		// The initial switch state is set before the listeners are attached, so it does not
		// trigger a toggle.
		globalNotificationRow.setSwitchChecked(pushNotificationCtrl.isEnabled());
		refreshPreferences();
		pushNotificationCtrl.getNewsLetter(new NotificationSettingsSwitchCallback(this));
		globalNotificationRow.setCheckBoxOnChange(this);
		todayNotificationRow.setCheckBoxOnChange(this);
		newsLetterRow.setCheckBoxOnChange(this);
		playerViewContainer = findViewById(R.id.player_view_container);
		bottomPlayerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, progressContainer);
		MainAppLauncher app = (MainAppLauncher) getContext().getApplicationContext();
		QualeBexWebAnalytics analytics = app.getAnalytics();
		// One screen view is sent here through the app's web analytics; onResume sends another on
		// every resume.
		analytics.trackScreen("Notification Settings");
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onUserRowViewChanged(UserRowView view, CompoundButton compoundButton, boolean isChecked) {
		// Turning the global switch on under Android 13 and later goes through a permission
		// request. Turning it off, or any toggle on older versions, calls setNotificationsEnabled
		// directly.
		if (view.getId() == R.id.notification_global) {
			if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				requestPermissionCallback(new NotificationPermissionRequest(NotificationSettingsActivity.this,
						new String[]{Manifest.permission.POST_NOTIFICATIONS}));
			else
				setNotificationsEnabled(isChecked);
		} else if (view.getId() == R.id.notification_today) {
			if (progressContainer != null && progressBar != null) {
				progressContainer.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
			}
			NotificationSettingsCallback callback = new NotificationSettingsCallback(this);
			pushNotificationCtrl.enableGlobalNotifications(isChecked, callback);
		} else if (view.getId() == R.id.news_letter) {
			// The newsletter flag is sent as 1 for checked and 0 for unchecked.
			pushNotificationCtrl.setNewsLetter(isChecked ? 1 : 0, new NotificationCheckBoxCallback(this));
		}
	}

	public static void start(Context context) {
		Intent starter = new Intent(context, NotificationSettingsActivity.class);
		context.startActivity(starter);
	}

	public BottomPlayerSheetDialog getBottomPlayerSheetDialog() {
		return bottomPlayerSheetDialog;
	}

	@Override
	public void onBackPressed() {
		// The player sheet handles back first; a false result consumes the press.
		if (!bottomPlayerSheetDialog.onBackPressed())
			return;
		super.onBackPressed();
	}

	@Override
	public void onPlayerStop() {
		runOnUiThread(new NotificationSettingsVisibilityTask(this, 0));
	}

	@Override
	public void onPlaying(boolean isBufferingOrBuffered) {
		runOnUiThread(new NotificationSettingsVisibilityTask(this, 2));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same pattern as the other player screens: task code 1 when the sheet reports it is
		// active, otherwise the player container is hidden.
		if (bottomPlayerSheetDialog.onResume())
			runOnUiThread(new NotificationSettingsVisibilityTask(this, 1));
		else
			playerViewContainer.setVisibility(View.INVISIBLE);
		QualeBexAnalytics.getInstance(getContext()).trackScreen(this, "Settings - Notification");
	}
}
