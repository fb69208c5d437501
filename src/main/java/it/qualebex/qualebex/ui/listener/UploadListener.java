package it.qualebex.qualebex.ui.listener;

import android.location.Address;

import it.qualebex.qualebex.dataModels.NewContentError;

/**
 * What the upload fragments ask of the activity that hosts their form (the four New* activities).
 */
public interface UploadListener {

	void checkIsFormError(NewContentError error);

	void onEditMediaType(boolean open);

	void showProgress(boolean show);

	void setPosition(Address address);

	void onShowEditMedia(boolean show);
}
