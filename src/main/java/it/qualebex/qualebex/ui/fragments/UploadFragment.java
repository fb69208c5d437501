/*
 * Collects media and location for a new content, product, event or discussion, uploads it through
 * ContentController and reports progress and outcome through a dialog and web analytics. onStart
 * must run before an upload because it creates uploadDialog, session and contentController.
 * uploadNewContent must come before handleUploadResult because it creates resultIntent. That
 * intent is the shared state of one upload: progress is read from its total and written extras,
 * handleUploadResult adds success and reason, and trackUploadResult shows the outcome once the
 * fragment is resumed and then clears it. Paths passed to addMedia go into newMediaList, and
 * onDestroy deletes the app's external files directory and stops location updates.
 */
package it.qualebex.qualebex.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ui.MediaChooserClickListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataControllers.ContentController;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.DialogUpload;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.network.uielements.CoreFragment;

import app.listeners.GeocodeLocationCallback;
import app.listeners.GpsPermissionRequest;
import app.listeners.UploadActivityResultCallback;
import app.listeners.UploadMediaDataProvider;

import lombok.Getter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UploadFragment extends CoreFragment implements NewContentMediaAdapter.NewContentUploadListener, FilePicker.NewFileCreated
{
    public static final String LOCATION_PICK_LATITUDE  = "activity.loc.picker.latitude";
    public static final String LOCATION_PICK_LONGITUDE = "activity.loc.picker.longitude";

    @Getter
    public NewContentMediaAdapter newContentMediaAdapter;

    @Getter
    public NewContentAdapter newContentAdapter;

    @Getter
    public NewProductAdapter newProductAdapter;

    @Getter
    public NewDiscussionAdapter newDiscussionAdapter;

    @Getter
    public NewEventAdapter newEventAdapter;

    /**
     * addMedia appends to this list and counts entries whose type is 0 against a limit of 5; being
     * final, it is the same list for the fragment's lifetime.
     */
    @Getter
    public final ArrayList<NewContentMediaAdapter.NewMedia> newMediaList = new ArrayList<>();

    public UploadListener uploadListener;
    public PermissionRequestListener permissionListener;

    public boolean                  isUploading;
    /**
     * When true, trackUploadResult takes the external-error analytics branch, otherwise the
     * internal-error branch.
     */
    public boolean                  isExternalError;

    public String                   videoPath;
    /**
     * Last path reported by FilePicker through onFileCreated.
     */
    public String                   createdFilePath;
    public String                   takePhotoTitle;
    public String                   choosePhotoTitle;
    public String                   chooseVideoTitle;
    public String                   cancelTitle;

    public UploadType               uploadType;
    /**
     * Set by uploadNewContent from the type filter for CONTENT and PRODUCT only; trackUploadResult
     * builds analytics item names from it for those two kinds.
     */
    public String                   contentCategory;
    public QualeBexSession          session;
    public QualeBexAnalytics        analytics;
    public ContentController        contentController;
    public DialogUpload             uploadDialog;

    public Geocoder                 geocoder;
    public GeocodeLocationCallback  locationCallback;

    /**
     * Non-null only while an upload's result is pending: created by uploadNewContent, filled by
     * handleUploadResult and reset to null by trackUploadResult after the outcome is shown.
     */
    public Intent                                           resultIntent = null;
    /**
     * Created lazily on the first onDialogPicker call and reused after that.
     */
    public FilePicker                                       filePicker = null;

    /**
     * Result launchers must be registered before the fragment is created, which is why they are
     * field initializers. The integer tells each callback which launcher fired: 0 location, 1
     * video, 2 gallery, 3 camera.
     */
    public final ActivityResultLauncher locationPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new UploadActivityResultCallback(this, 0));

    public final ActivityResultLauncher videoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new UploadActivityResultCallback(this, 1));

    public final ActivityResultLauncher galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new UploadActivityResultCallback(this, 2));

    public final ActivityResultLauncher cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new UploadActivityResultCallback(this, 3));

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        try
        {
            // Both casts share one try block, so if either fails both listeners end up null, even
            // when the host implements UploadListener alone.
            uploadListener = (UploadListener) context;
            permissionListener = (PermissionRequestListener) context;
        }
        catch (Exception e)
        {
            uploadListener = null;
            permissionListener = null;
        }
    }

    @Override
    public void onDestroy()
    {
        if (getContext() != null)
        {
            // getExternalFilesDir can return null, which deleteRecursively ignores; otherwise the
            // directory and everything under it are deleted.
            deleteRecursively(getContext().getExternalFilesDir(null));
        }

        // Updates are only removed when onLocationRequest has registered a callback, and only the
        // callback currently held in the field is removed.
        if (getContext() != null && locationCallback != null)
        {
            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }

        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // uploadDialog is only created when the view exists; it, the controller and the geocoder
        // are rebuilt on every start, so uploads and result tracking depend on onStart having run.
        if (getView() != null)
        {
            uploadDialog = new DialogUpload(getView());
        }
        session = QualeBexSession.getInstance(getActivity());
        analytics = QualeBexAnalytics.getInstance(getContext());
        contentController = new ContentController(UploadFragment.this);
        // Geocoder results use the Italian locale regardless of the device language.
        geocoder = new Geocoder(getContext(), Locale.ITALY);
    }

    @Override
    public void onStop()
    {
        cancelAllRequests();
        super.onStop();
    }

    @Override
    public void onDialogPicker(boolean allowVideo)
    {
        // Initializing FilePicker if it is NULL...
        if (filePicker == null)
        {
            // The fragment is both the host and the NewFileCreated receiver, and the picker gets
            // the gallery, camera and video launchers registered above.
            filePicker = new FilePicker(this, this, galleryLauncher, cameraLauncher, videoLauncher);
        }

        takePhotoTitle = getString(R.string.take_photo);
        choosePhotoTitle = getString(R.string.choose_photo_from_lib);
        chooseVideoTitle = getString(R.string.choose_video_from_gal);
        cancelTitle = getString(R.string.cancel);
        CharSequence[] kindChooser;

        // With video allowed the list has four entries, otherwise three; the same array goes to
        // MediaChooserClickListener, so a clicked index refers to these labels in this order.
        if (allowVideo)
            kindChooser = new CharSequence[]{takePhotoTitle, choosePhotoTitle, chooseVideoTitle, cancelTitle};
        else
            kindChooser = new CharSequence[]{takePhotoTitle, choosePhotoTitle, cancelTitle};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.content_add_new_media);
        builder.setItems(kindChooser, new MediaChooserClickListener(2, this, kindChooser));
        builder.show();
    }

    @Override
    public void onEditContent(boolean isEditVideo)
    {
        // Forwards directly to the host listener set in onAttach.
        uploadListener.onEditMediaType(isEditVideo);
    }

    @Override
    public void onFileCreated(String filePath)
    {
        createdFilePath = filePath;
    }

    public void onGpsLocation()
    {
        // Permission is requested through the host activity, with GpsPermissionRequest carrying
        // this fragment and the fine-location permission.
        permissionListener.requestPermissionCallback(new GpsPermissionRequest(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}));
    }

    public void onLocationPicker()
    {
        // The result comes back through locationPickerLauncher's UploadActivityResultCallback.
        locationPickerLauncher.launch(new Intent(getContext(), MapActivity.class));
    }

    public void onLocationRequest()
    {
        // The builder starts with high accuracy and an interval of Long.MAX_VALUE, but the later
        // setters override both: the request is built with balanced-power priority and a 60000 ms
        // interval, without waiting for an accurate fix.
        LocationRequest locationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, Long.MAX_VALUE)
                .setWaitForAccurateLocation(false)
                .setIntervalMillis(60 * 1000)
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .build();

        // Kept in a field so onDestroy can unregister it.
        locationCallback = new GeocodeLocationCallback(this);

        if (getContext() != null) {
            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
            // A null Looper delivers callbacks on the calling thread's Looper, so this must be
            // called from a thread that has one, such as the main thread.
            fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    /**
     * Requires resultIntent to be non-null, so it must follow uploadNewContent; adding the success
     * extra is what moves trackUploadResult from showing progress to showing the outcome.
     */
    public static void handleUploadResult(UploadFragment fragment, String reason, boolean success)
    {
        // Clears the session's upload-in-progress flag; skipped when the fragment is detached.
        if (fragment.getContext() != null)
            fragment.session.saveUploadNewContentInProgress(false,fragment.getContext());

        // Storing the upload outcome in the pending result intent...
        fragment.resultIntent.putExtra("success", success);
        // reason is only stored on failure; the success branch of trackUploadResult never reads
        // it.
        if (!success)
            fragment.resultIntent.putExtra("reason", reason);
    }

    public static void trackUploadResult(UploadFragment fragment)
    {
        // Only while the fragment is resumed and a result is pending...
        if (fragment.isResumed() && fragment.resultIntent != null)
        {
            // An intent without the success extra is still reporting progress; with it, the
            // outcome is shown once and the intent is dropped. When the fragment is not resumed
            // nothing is consumed, so a later call still picks up the result.
            if (fragment.resultIntent.hasExtra("success"))
            {
                // The default true is never used because the extra was just checked to exist.
                boolean success = fragment.resultIntent.getBooleanExtra("success", true);
                // Upload has been completed with errors...
                if (!success)
                {
                    fragment.uploadDialog.showDialogError(fragment.resultIntent.getStringExtra("reason"));

                    if (fragment.getContext() != null)
                    {
                        // Fallback item when uploadType is null, in which case page also stays 0.
                        String item = "published";

                        // Analytics for reports, events, products and discussions (general and custom inputs)...
                        if (fragment.isExternalError)
                        {
                            QualeBexWebAnalytics webAnalytics = ((MainAppLauncher)fragment.getContext().getApplicationContext()).getAnalytics();
                            // External errors use pages 38 to 41 and internal errors pages 34 to
                            // 37 for the same upload types.
                            int page = 0;
                            if (fragment.uploadType != null)
                            switch (fragment.uploadType)
                            {
                                case CONTENT:
                                    page = 39;
                                    break;
                                case PRODUCT:
                                    page = 40;
                                    break;
                                case DISCUSSION:
                                    page = 38;
                                    break;
                                case EVENT:
                                    page = 41;
                                    break;
                            }
                            if (fragment.uploadType != null)
                            switch (fragment.uploadType)
                            {
                                case EVENT:
                                    item = "general_events_external_errors";
                                    break;
                                case CONTENT:
                                    // For CONTENT and PRODUCT the item embeds contentCategory
                                    // lowercased with spaces turned into underscores; for example
                                    // a category of Road Works gives
                                    // road_works_reports_external_errors.
                                    item = String.format("%s_reports_external_errors", fragment.contentCategory.toLowerCase(Locale.ROOT).replaceAll(" ", "_"));
                                    break;
                                case PRODUCT:
                                    item = String.format("%s_ads_and_deals_external_errors", fragment.contentCategory.toLowerCase(Locale.ROOT).replaceAll(" ", "_"));
                                    break;
                                case DISCUSSION:
                                    item = "general_discussions_external_errors";
                                    break;
                            }
                            // The first argument separates the three outcome groups: 13 here, 12
                            // for internal errors and 10 for published uploads.
                            webAnalytics.trackEvent(13, page, item);
                        }
                        else
                        {
                            QualeBexWebAnalytics webAnalytics = ((MainAppLauncher)fragment.getContext().getApplicationContext()).getAnalytics();
                            int page = 0;
                            if (fragment.uploadType != null)
                            switch (fragment.uploadType)
                            {
                                case CONTENT:
                                    page = 35;
                                    break;
                                case PRODUCT:
                                    page = 36;
                                    break;
                                case DISCUSSION:
                                    page = 34;
                                    break;
                                case EVENT:
                                    page = 37;
                                    break;
                            }
                            if (fragment.uploadType != null)
                            switch (fragment.uploadType)
                            {
                                case EVENT:
                                    item = "general_events_internal_errors";
                                    break;
                                case CONTENT:
                                    item = String.format("%s_reports_internal_errors", fragment.contentCategory.toLowerCase(Locale.ROOT).replaceAll(" ", "_"));
                                    break;
                                case PRODUCT:
                                    item = String.format("%s_ads_and_deals_internal_errors", fragment.contentCategory.toLowerCase(Locale.ROOT).replaceAll(" ", "_"));
                                    break;
                                case DISCUSSION:
                                    item = "general_discussions_internal_errors";
                                    break;
                            }
                            webAnalytics.trackEvent(12, page, item);
                        }
                    }
                }
                // Operation is completed without errors...
                else
                {
                    fragment.uploadDialog.showDialogSuccess(fragment.getString(R.string.content_upload_ok));

                    if (fragment.getContext() != null)
                    {
                        // Analytics for published reports, events, products and discussions...
                        QualeBexWebAnalytics webAnalytics = ((MainAppLauncher)fragment.getContext().getApplicationContext()).getAnalytics();
                        int page = 0; String item = "published";
                        // Published uploads use pages 30 to 33; the discussion item name is
                        // general_discussion_published, in the singular, unlike the error names.
                        if (fragment.uploadType != null)
                        switch (fragment.uploadType)
                        {
                            case CONTENT:
                                page = 31;
                                break;
                            case PRODUCT:
                                page = 32;
                                break;
                            case DISCUSSION:
                                page = 30;
                                break;
                            case EVENT:
                                page = 33;
                                break;
                        }
                        if (fragment.uploadType != null)
                        switch (fragment.uploadType)
                        {
                            case DISCUSSION:
                                item = "general_discussion_published";
                                break;
                            case CONTENT:
                                item = String.format("%s_reports_published", fragment.contentCategory.toLowerCase(Locale.ROOT).replaceAll(" ", "_"));
                                break;
                            case PRODUCT:
                                item = String.format("%s_ads_and_deals_published", fragment.contentCategory.toLowerCase(Locale.ROOT).replaceAll(" ", "_"));
                                break;
                            case EVENT:
                                item = "general_events_published";
                                break;
                        }
                        // After tracking, the host gets RESULT_OK with an empty Intent; getContext
                        // is cast to Activity, so the host must be an Activity.
                        webAnalytics.trackEvent(10, page, item);
                        ((Activity)fragment.getContext()).setResult(Activity.RESULT_OK, new Intent());
                    }
                }

                // Removing result once we are notified....
                fragment.resultIntent = null;
            }
            else {
                // Upload still in progress, updating the progress dialog...
                long total = fragment.resultIntent.getLongExtra("total", 0);
                long written = fragment.resultIntent.getLongExtra("written", 0);
                // Whole percentage by integer division; for example written 512 of total 2048
                // gives 25.
                long progress = written * 100 / total;
                fragment.uploadDialog.setProgress(progress);
            }
        }
    }

    public void uploadNewContent(HashMap<String, String> filters, Intent data, UploadType kind)
    {
        // A fresh intent per upload replaces any earlier pending result, so only the latest upload
        // is reported.
        resultIntent = new Intent("it.qualebex.app.upload.content");
        uploadType = kind;

        // One-element arrays act as mutable holders that UploadResultCallback receives for the
        // item id and the error.
        final String[] itemId = new String[1];
        final NewContentError[] error = new NewContentError[1];

        // The progress dialog opens before the controller call, so it is visible from the start of
        // the upload.
        uploadDialog.showDialog(getString(R.string.content_uploading));

        UploadResultCallback resultCallback = new UploadResultCallback(this, itemId, error);

        // Each kind passes the media list extra from data to its own ContentController method;
        // EVENT and DISCUSSION leave contentCategory as it was.
        switch (kind)
        {
            case CONTENT:
                contentController.uploadNewContent(this, data.getParcelableArrayListExtra("media"), filters, resultCallback);
                contentCategory = filters.get("type");
                break;
            case PRODUCT:
                contentController.uploadNewProduct(this, data.getParcelableArrayListExtra("media"), filters, resultCallback);
                contentCategory = filters.get("type");
                break;
            case EVENT:
                contentController.uploadNewEvent(this, data.getParcelableArrayListExtra("media"), filters, resultCallback);
                break;
            case DISCUSSION:
                contentController.uploadNewDiscussion(this, data.getParcelableArrayListExtra("media"), filters, resultCallback);
                break;
        }
    }

    public final void addMedia(List<String> mediaPaths)
    {
        // Adding multiple attachments from their file paths...
        int limit = 5;

        // Before adding check the current amount of images available in the
        // list. Max limit is 5 for images size...
        int attachmentsCount = 0;
        // Counts only existing entries of type 0; entries of other types do not count toward the
        // limit here.
        for (int k = 0; k < newMediaList.size(); k++)
            if (newMediaList.get(k).type == 0)
                attachmentsCount++;

        // Each new path counts toward the limit whatever its type. For example, with 3 counted
        // entries and 4 new paths, two are added, the third finds the count at 5, shows the toast
        // and returns, and the rest are dropped.
        for (int i = 0; i < mediaPaths.size(); i++)
        {
            // Stop once the limit is reached, every new attachment counts
            // toward it...
            if (attachmentsCount == limit)
            {
                Toast.makeText(getContext(), R.string.max_images_upload, Toast.LENGTH_LONG).show();
                newContentMediaAdapter.notifyItemRangeChanged(0, newMediaList.size());
                // Returning here skips onShowEditMedia, so the host is not told about the items
                // added in this call.
                return;
            }

            attachmentsCount++;
            NewContentMediaAdapter.NewMedia media = new NewContentMediaAdapter.NewMedia(mediaPaths.get(i));
            newMediaList.add(media);
        }

        // Tells the host whether the list is empty, then refreshes every row;
        // newContentMediaAdapter must already exist through setNewContentMediaAdapter.
        uploadListener.onShowEditMedia(newMediaList.isEmpty());
        newContentMediaAdapter.notifyItemRangeChanged(0, newMediaList.size());
    }

    public NewContentMediaAdapter setNewContentMediaAdapter(boolean isPost)
    {
        // Stored so addMedia can notify it; the data provider wraps this fragment, and the
        // fragment also serves as the adapter's upload listener.
        newContentMediaAdapter = new NewContentMediaAdapter(new UploadMediaDataProvider(this), this, isPost, true);
        return newContentMediaAdapter;
    }

    public void setNewContentAdapter(NewContentAdapter adapter)
    {
        newContentAdapter = adapter;
    }

    public void setNewProductAdapter(NewProductAdapter adapter)
    {
        newProductAdapter = adapter;
    }

    public void setNewEventAdapter(NewEventAdapter adapter)
    {
        newEventAdapter = adapter;
    }

    public void setNewDiscussionAdapter(NewDiscussionAdapter adapter)
    {
        newDiscussionAdapter = adapter;
    }


    /**
     * Depth-first: children are deleted before their parent because File.delete fails on a
     * non-empty directory, and listFiles returns null for plain files, which ends the recursion;
     * failures from delete are ignored.
     */
    public static void deleteRecursively(File file)
    {
        if (file == null) return;

        File[] paths = file.listFiles();
        if (paths != null && file.isDirectory())
            for (File path : paths)
                deleteRecursively(path);

        file.delete();
    }

    /**
     * Selects the ContentController method in uploadNewContent and the analytics pages and item
     * names in trackUploadResult.
     */
    public enum UploadType implements Serializable
    {
        EVENT,
        CONTENT,
        PRODUCT,
        DISCUSSION
    }
}
