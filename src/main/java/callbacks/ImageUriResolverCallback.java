package callbacks;

import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

import java.util.ArrayList;

/**
 * Index-dispatch callback of UriResolver. 29: the gallery images of an UploadFragment (owner), put
 * in the list (arg) and added to its media.
 */
public final class ImageUriResolverCallback implements UriResolver.UriResolverListener {

	public final int index;
	public final Object owner;
	public final Object arg;

	public ImageUriResolverCallback(int index, Object owner, Object arg) {
		this.index = index;
		this.owner = owner;
		this.arg = arg;
	}

	@Override
	public void onUriResolved(ArrayList<String> paths) {
		switch (index) {
			case 29:
			default: {
				UploadFragment fragment = (UploadFragment) owner;
				ArrayList<String> media = (ArrayList<String>) arg;
				media.addAll(paths);
				fragment.addMedia(media);
				fragment.uploadListener.showProgress(false);
			}
		}
	}
}
