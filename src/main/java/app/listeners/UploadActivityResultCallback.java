/*
 * Handles results from activities launched by the upload fragment, with the action code choosing
 * how the raw result is read. Code 0 turns a picked latitude and longitude into a geocoded address
 * for the upload listener. Codes 1 and 2 request the media permissions that suit the running API
 * level for a picked video or image, passing the result in a VideoPermissionRequest or
 * MediaPermissionRequest. Any other code adds the fragment's createdFilePath as one media item.
 * Results other than RESULT_OK are ignored in every branch.
 */
package app.listeners;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.os.Build;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import it.qualebex.qualebex.ui.fragments.UploadFragment;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class UploadActivityResultCallback implements ActivityResultCallback
{
    private final UploadFragment     fragment;
    private final int                action;


    public UploadActivityResultCallback(
      final UploadFragment fragment,
      final int action
    )
    {
        this.action   = action;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object o )
    {
        switch ( action )
        {
            case 0:
                ActivityResult     result = (ActivityResult)o;

                if ( result.getResultCode() == RESULT_OK )
                {
                    Intent       data = result.getData();

                    if ( data != null )
                    {
                        // Missing extras fall back to 0, so a result without coordinates is
                        // geocoded at 0,0.
                        Double       latitude  = data.getDoubleExtra(UploadFragment.LOCATION_PICK_LATITUDE, 0);
                        Double       longitude = data.getDoubleExtra(UploadFragment.LOCATION_PICK_LONGITUDE, 0);
                        List<Address>     addresses = null;

                        try
                        {
                            // At most one address is requested. This geocoder call is synchronous
                            // and runs on the calling thread.
                            addresses = fragment.geocoder.getFromLocation(latitude, longitude, 1);
                        }
                        catch ( IOException exception )
                        {
                            // An I/O failure is only logged and leaves addresses null, so no
                            // position is set.
                            Log.d(fragment.getClass().getSimpleName(), String.format("Failed to get geocode position %s", exception.getLocalizedMessage()));
                        }

                        if ( addresses != null && addresses.size() > 0 )
                        {
                            Address address = addresses.get(0);

                            // Only an address with a locality is passed on. Any other address is
                            // dropped without notice.
                            if ( addresses.get(0).getLocality() != null )
                                fragment.uploadListener.setPosition(address);
                        }
                    }
                }
                break;

            case 1:
                result = (ActivityResult)o;

                // Code 1 also needs a non-null data intent, checked here in the same condition as
                // the result code.
                if ( result.getResultCode() == RESULT_OK && result.getData() != null )
                {
                    String[] permissions;

                    // From API 33 the granular READ_MEDIA_VIDEO permission is requested. Older
                    // versions ask for the legacy write and read external-storage pair.
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
                        permissions = new String[]{ Manifest.permission.READ_MEDIA_VIDEO};
                    else
                        permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };
                    // The whole ActivityResult goes into the request, while code 2 passes only its
                    // data intent.
                    fragment.permissionListener.requestPermissionCallback(new VideoPermissionRequest(fragment,permissions,result));
                    }
                    break;

                    case 2:
                        result = (ActivityResult)o;

                        if ( result.getResultCode() == RESULT_OK )
                        {
                            Intent          data = result.getData();

                            if ( data != null )
                            {
                                String[] permissions;


                                // Same version split as code 1, but with READ_MEDIA_IMAGES for
                                // images.
                                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
                                    permissions = new String[]{ Manifest.permission.READ_MEDIA_IMAGES};
                                else
                                    permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

                                fragment.permissionListener.requestPermissionCallback(new MediaPermissionRequest(fragment,permissions,data));
                            }
                        }
                        break;

                    default:
                        result = (ActivityResult)o;

                        if ( result.getResultCode() == RESULT_OK )
                        {
                            // The fragment's current createdFilePath is wrapped in an immutable
                            // one-element list before it is added.
                            List<String>      files = Collections.singletonList(fragment.createdFilePath);

                            fragment.addMedia(files);
                        }
            }
        }

}
