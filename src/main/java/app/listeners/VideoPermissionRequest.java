/*
 * Handles the storage permission result for a video chosen on the upload screen. A denial opens a
 * dialog leading to the app settings. A grant shows progress and runs a UriResolver on the chosen
 * video's URI, which reports back through a VideoUriResolverCallback that holds this request.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

public final class VideoPermissionRequest extends PermissionsActivity.PermissionRequest {

    /**
     * The activity result from choosing the video, kept so its URI can be read once permission is
     * granted.
     */
    public final ActivityResult result;
    public final UploadFragment fragment;

    public VideoPermissionRequest(UploadFragment fragment, String[] permissions, ActivityResult result) {
        super(permissions);
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public final void onPermissionsResult(boolean granted) {
        // Denied
        if (!granted)
            fragment.permissionListener.showStoragePermissionDialog(new StoragePermissionDialogListener(this));
        else {
            fragment.uploadListener.showProgress(true);

            UriResolver uriResolver = new UriResolver(fragment.getContext(), new callbacks.VideoUriResolverCallback(this, 28));
            // result.getData() is the returned Intent, and its getData() is the video URI. It is
            // the only URI added before execute.
            uriResolver.addUri(new UriResolver.UriContent(true, result.getData().getData()));
            uriResolver.execute();
        }
    }
}
