// Stand-in for net.gotev.uploadservice.observer.request.RequestObserverDelegate of gotev
// android-upload-service (not obtainable here): receives, on the main thread, the progress and
// the result of an upload.
package net.gotev.uploadservice.observer.request;

import android.content.Context;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;

public interface RequestObserverDelegate {

	void onProgress(Context context, UploadInfo uploadInfo);

	/** The server answered with a 2xx or 3xx status. */
	void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);

	/** The upload could not be sent, or the server answered with another status. */
	void onError(Context context, UploadInfo uploadInfo, Throwable exception);

	/** Called after onSuccess or onError. */
	void onCompleted(Context context, UploadInfo uploadInfo);

	/** Called instead of the above when the upload ends after its lifecycle owner was destroyed. */
	void onCompletedWhileNotObserving();
}
