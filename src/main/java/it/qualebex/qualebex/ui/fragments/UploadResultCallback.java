package it.qualebex.qualebex.ui.fragments;

import android.content.Context;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContentError;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONObject;

/**
 * Follows an upload of UploadFragment.uploadNewContent: the bytes sent go to the progress dialog,
 * the server's answer gives the new item's id or its refusal (named field, text).
 */
public final class UploadResultCallback implements RequestObserverDelegate {

	public final UploadFragment fragment;
	public final String[] itemId;
	public final NewContentError[] error;

	public UploadResultCallback(UploadFragment fragment, String[] itemId, NewContentError[] error) {
		this.fragment = fragment;
		this.itemId = itemId;
		this.error = error;
	}

	@Override
	public void onProgress(Context context, UploadInfo uploadInfo) {
		if (fragment.resultIntent == null || fragment.resultIntent.hasExtra("success"))
			return;
		fragment.resultIntent.putExtra("total", Math.max(1, uploadInfo.getTotalBytes()));
		fragment.resultIntent.putExtra("written", uploadInfo.getUploadedBytes());
		UploadFragment.trackUploadResult(fragment);
	}

	@Override
	public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
		try {
			JSONObject json = new JSONObject(serverResponse.getBodyString());
			if (json.optBoolean("success")) {
				JSONObject response = json.optJSONObject("response");
				itemId[0] = response != null ? response.optString("id") : null;
				UploadFragment.handleUploadResult(fragment, json.optString("description"), true);
			} else {
				// A refusal of the content itself: the form shows it on the field it names.
				error[0] = NewContentError.fromMessage(json.optString("description"));
				fragment.isExternalError = false;
				fragment.uploadListener.checkIsFormError(error[0]);
				UploadFragment.handleUploadResult(fragment, error[0].message, false);
			}
		} catch (Exception e) {
			onError(context, uploadInfo, e);
		}
	}

	@Override
	public void onError(Context context, UploadInfo uploadInfo, Throwable exception) {
		// The request did not go through, or its answer could not be read.
		fragment.isExternalError = true;
		if (fragment.resultIntent != null)
			UploadFragment.handleUploadResult(fragment, exception.getMessage() != null ? exception.getMessage()
					: fragment.getString(R.string.unknown_error), false);
	}

	@Override
	public void onCompleted(Context context, UploadInfo uploadInfo) {
		fragment.isUploading = false;
		UploadFragment.trackUploadResult(fragment);
	}

	@Override
	public void onCompletedWhileNotObserving() {
	}
}
