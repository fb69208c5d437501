package it.qualebex.qualebex.dataControllers;

import androidx.lifecycle.LifecycleOwner;

import callbacks.ContentTypesListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.data.UploadNotificationStatusConfig;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

/**
 * Class that manages the creation and upload of new user content.
 */
public class ContentController extends UICtrl {

    /**
     * Constructor.
     *
     * @param view view of the app
     */
    public ContentController(VolleyUi view) {
        // All requests in this class go through the base UICtrl state set up from this view.
        super(view);
    }

    /**
     * Method invoked for fetch the content types/categories/zones that must be showed
     * when the user want to choose a particular content type to create
     *
     * @param cityname the name of the city of the current app
     * @param responseListener  response listener
     */
    public void getContentTypes(String cityname, final CoreController.ParsedResponse<List<ContentTypeCategoryModel>> responseListener) {

        // The same responseListener fills both listener slots of ContentTypesListener, and the
        // listener also gets this controller.
        ContentTypesListener requestListener = new ContentTypesListener(this, responseListener, responseListener);
        rest.getContentTypes(cityname, requestListener);

    }

    /**
     * Create the config for the upload service background notification
     *
     * @return the config required by the upload service notification
     */
    public final UploadNotificationConfig buildUploadNotificationConfig() {
        // The arguments are positional for the upload service: the notification channel id, the
        // ringtone flag (false here), then the status configs for in progress, completed, failed
        // and canceled, in that order. Swapping two of them shows the wrong text for that state.
        // All four use the app name as title and the launcher icon. The strings are resolved from
        // getView().getContext() on every call, so the view must still have a context. Each upload
        // method builds a fresh config through this method, so a change here affects content,
        // discussion, event and product uploads alike.
        return new UploadNotificationConfig(
                "UPLOAD_NOTIFICATION_ID",
                false,
                new UploadNotificationStatusConfig(
                        getView().getContext().getString(R.string.app_name),
                        getView().getContext().getString(R.string.upload_in_progress),
                        R.mipmap.ic_launcher
                ),
                new UploadNotificationStatusConfig(
                        getView().getContext().getString(R.string.app_name),
                        getView().getContext().getString(R.string.upload_completed),
                        R.mipmap.ic_launcher
                ),
                new UploadNotificationStatusConfig(
                        getView().getContext().getString(R.string.app_name),
                        getView().getContext().getString(R.string.upload_failed),
                        R.mipmap.ic_launcher
                ),
                new UploadNotificationStatusConfig(
                        getView().getContext().getString(R.string.app_name),
                        getView().getContext().getString(R.string.upload_canceled),
                        R.mipmap.ic_launcher
                )
        );
    }

    /**
     * Upload the new created content into the remote server, it is done appending into the request
     * the selected media (images and/or videos) and all the new content parameters/values
     *
     * @param owner lifecycle onwer of the activity that upload must be binded to
     * @param selectedMedia the selected new content media that must be appended to the request for upload
     * @param valuesMap values that must be sent to the server into the upload request
     * @param lifecycleObserver delegate for manage the upload lifecycle
     *                          (is used for update content creation UI status based on upload result)
     */
    public void uploadNewContent(LifecycleOwner owner,
                                 ArrayList<NewContentMediaAdapter.NewMedia> selectedMedia,
                                 HashMap<String, String> valuesMap,
                                 RequestObserverDelegate lifecycleObserver) {

        // create the upload notification config (used for background notification of
        // upload status)
        final UploadNotificationConfig notificationConfig = buildUploadNotificationConfig();

        rest.uploadNewContent(
                getView().getContext(), // current context for using the upload service
                owner,                  // lifecycle owner of the activity binded to upload,
                // it is useful since the delegate events are used for update the content creation ui
                getToken(),           // the user token used for authentication and for creating the content
                selectedMedia,          // the new content selected media that must be uploaded to the server
                valuesMap,              // values that must be send to the server
                notificationConfig,     // upload in background notification config
                lifecycleObserver);

    }

    /**
     * Upload the new created discussion/story into the remote server, it is done appending into the request
     * the selected media (images and/or videos) and all the new discussion parameters/values
     *
     * @param owner lifecycle onwer of the activity that upload must be binded to
     * @param selectedMedia the selected new discussion media that must be appended to the request for upload
     * @param valuesMap values that must be sent to the server into the upload request
     * @param lifecycleObserver delegate for manage the upload lifecycle
     *                          (is used for update content creation UI status based on upload result)
     */
    public void uploadNewDiscussion(LifecycleOwner owner,
                                    ArrayList<NewContentMediaAdapter.NewMedia> selectedMedia,
                                    HashMap<String, String> valuesMap,
                                    RequestObserverDelegate lifecycleObserver) {


        // create the upload notification config (used for background notification of
        // upload status)
        final UploadNotificationConfig notificationConfig = buildUploadNotificationConfig();

        rest.uploadNewDiscussion(
                getView().getContext(), // current context for using the upload service
                owner,                  // lifecycle owner of the activity binded to upload,
                // it is useful since the delegate events are used for update the content creation ui
                getToken(),           // the user token used for authentication and for creating the content
                selectedMedia,          // the new content selected media that must be uploaded to the server
                valuesMap,              // values that must be send to the server
                notificationConfig,     // upload in background notification config
                lifecycleObserver);

    }

    /**
     * Upload the new created event into the remote server, it is done appending into the request
     * the selected media (images and/or videos) and all the new event parameters/values
     *
     * @param owner lifecycle onwer of the activity that upload must be binded to
     * @param selectedMedia the selected new event media that must be appended to the request for upload
     * @param valuesMap values that must be sent to the server into the upload request
     * @param lifecycleObserver delegate for manage the upload lifecycle
     *                          (is used for update content creation UI status based on upload result)
     */
    public void uploadNewEvent(LifecycleOwner owner,
                                 ArrayList<NewContentMediaAdapter.NewMedia> selectedMedia,
                                 HashMap<String, String> valuesMap,
                                 RequestObserverDelegate lifecycleObserver) {

        // create the upload notification config (used for background notification of
        // upload status)
        final UploadNotificationConfig notificationConfig = buildUploadNotificationConfig();

        rest.uploadNewEvent(
                getView().getContext(), // current context for using the upload service
                owner,                  // lifecycle owner of the activity binded to upload,
                // it is useful since the delegate events are used for update the content creation ui
                getToken(),           // the user token used for authentication and for creating the content
                selectedMedia,          // the new content selected media that must be uploaded to the server
                valuesMap,              // values that must be send to the server
                notificationConfig,     // upload in background notification config
                lifecycleObserver);

    }

    /**
     * Upload the new created product into the remote server, it is done appending into the request
     * the selected media (images and/or videos) and all the new product parameters/values
     *
     * @param owner lifecycle onwer of the activity that upload must be binded to
     * @param selectedMedia the selected new product media that must be appended to the request for upload
     * @param valuesMap values that must be sent to the server into the upload request
     * @param lifecycleObserver delegate for manage the upload lifecycle
     *                          (is used for update content creation UI status based on upload result)
     */
    public void uploadNewProduct(LifecycleOwner owner,
                                 ArrayList<NewContentMediaAdapter.NewMedia> selectedMedia,
                                 HashMap<String, String> valuesMap,
                                 RequestObserverDelegate lifecycleObserver) {

        // create the upload notification config (used for background notification of
        // upload status)
        final UploadNotificationConfig notificationConfig = buildUploadNotificationConfig();

        rest.uploadNewProduct(
                getView().getContext(), // current context for using the upload service
                owner,                  // lifecycle owner of the activity binded to upload,
                // it is useful since the delegate events are used for update the content creation ui
                getToken(),           // the user token used for authentication and for creating the content
                selectedMedia,          // the new content selected media that must be uploaded to the server
                valuesMap,              // values that must be send to the server
                notificationConfig,     // upload in background notification config
                lifecycleObserver);

    }
}
