/*
 * Dialog listener that, on confirm, opens the system application details screen for the package
 * named in the URI, starting it from the request's fragment, while dismissing the dialog does
 * nothing.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import it.qualebex.qualebex.dialog.DialogActivity;

/**
 * Manages dialog callback
 */
public final class OpenAppSettingsListener implements DialogActivity.DialogEventListener
{
    public final MediaPermissionRequest request;

    public OpenAppSettingsListener(MediaPermissionRequest request)
    {
        this.request = request;
    }

    @Override
    public void onConfirm()
    {
        request.fragment.startActivity(new Intent
        (
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:com.example.portal")
        ));
    }

    @Override
    public void onDismiss() {}
}
