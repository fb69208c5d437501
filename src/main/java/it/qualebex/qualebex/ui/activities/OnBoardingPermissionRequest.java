/*
 * Decides how onboarding continues after the permission prompt. If permission is granted,
 * notifications are enabled and OnBoardingFinishListener takes over. If it is refused while the
 * activity is still alive, onboarding is marked as shown, the sign screen opens and onboarding
 * closes.
 */
package it.qualebex.qualebex.ui.activities;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;

public final class OnBoardingPermissionRequest extends PermissionsActivity.PermissionRequest {

  public final OnBoardingActivity activity;

  public OnBoardingPermissionRequest(final OnBoardingActivity activity, final String[] permissions) {
    super(permissions);
    this.activity = activity;
  }

  @Override
  public void onPermissionsResult(final boolean granted) {
    final OnBoardingActivity activity = this.activity;
    if (granted) {
      activity.pushNotificationCtrl.enableNotifications(new OnBoardingFinishListener(activity));
    } else if (!activity.isFinishing()) {
      // apply writes SHOWED_ON_BOARDING asynchronously, before the sign screen is opened.
      new PreferencesCtrl(activity.getContext()).getEditor()
          .putBoolean("SHOWED_ON_BOARDING", true).apply();
      SignActivity.openSign(activity.getContext(), true, false);
      activity.finish();
    }
  }
}
