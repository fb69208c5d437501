/*
 * Handles the storage permission answer for media the user picked. A refusal shows a dialog whose
 * confirm button opens the app settings. A grant collects the picked URIs from the intent, shows
 * the progress, and passes the URIs to a UriResolver whose ImageUriResolverCallback works with the
 * fragment and the mediaToUpload list.
 */
package app.listeners;

import android.content.ClipData;
import android.content.Intent;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

import callbacks.ImageUriResolverCallback;

import java.util.ArrayList;

/**
 * Storage permission request for picked media
 */
public final class MediaPermissionRequest extends PermissionsActivity.PermissionRequest
{
    public final UploadFragment fragment;
    public final Intent intent;

    public MediaPermissionRequest(UploadFragment uploadFragment, String[] permissions, Intent intent)
    {
        super(permissions);

        this.fragment = uploadFragment;
        this.intent = intent;
    }

    @Override
    public void onPermissionsResult(boolean granted)
    {
        if (!granted)
        {
            fragment.permissionListener.showStoragePermissionDialog(new OpenAppSettingsListener(this));
        }
        else
        {
            ArrayList<UriResolver.UriContent> listUri = new ArrayList<>();

            // A multiple selection arrives as ClipData and takes priority over the single getData
            // URI.
            if (intent.getClipData() != null)
            {
                ClipData clipData = intent.getClipData();

                for (int count = 0; count < clipData.getItemCount(); count++)
                {
                    ClipData.Item item = clipData.getItemAt(count);
                    listUri.add(new UriResolver.UriContent(false, item.getUri()));
                }
            }
            else if (intent.getData() != null)
            {
                // When neither is present the list stays empty and the resolver still runs, with
                // no URIs.
                listUri.add(new UriResolver.UriContent(false, intent.getData()));
            }

            fragment.uploadListener.showProgress(true);

            // Passed empty to the callback together with the fragment.
            ArrayList mediaToUpload = new ArrayList<>();

            UriResolver resolver = new UriResolver(fragment.getContext(), new ImageUriResolverCallback(29, fragment, mediaToUpload));
            // A zero-length array lets toArray allocate a new array of the list's exact size.
            resolver.addUri(listUri.toArray(new UriResolver.UriContent[0]));
            resolver.execute();
        }
    }
}
