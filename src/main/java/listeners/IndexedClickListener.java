package listeners;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;

/**
 * Click listener of a screen row; the index says which.
 * 29: the "system" row of NotificationSettingsActivity, opens the system notification settings of
 * the app.
 */
public final class IndexedClickListener implements View.OnClickListener {

    public final Object target;
    public final int index;

    public IndexedClickListener(Object target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 29:
            default: {
                NotificationSettingsActivity activity = (NotificationSettingsActivity) target;
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                activity.startActivity(intent);
                break;
            }
        }
    }
}
