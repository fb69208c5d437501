package callbacks;

import app.listeners.VideoPermissionRequest;

import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.utils.UriResolver;

import java.util.ArrayList;

/**
 * Index-dispatch callback of UriResolver. 28: the gallery video of a VideoPermissionRequest
 * (owner): it becomes the fragment's video, replacing the one picked before.
 */
public final class VideoUriResolverCallback implements UriResolver.UriResolverListener {

	public final Object owner;
	public final int index;

	public VideoUriResolverCallback(Object owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onUriResolved(ArrayList<String> paths) {
		switch (index) {
			case 28:
			default: {
				UploadFragment fragment = ((VideoPermissionRequest) owner).fragment;
				if (!paths.isEmpty()) {
					for (int i = fragment.newMediaList.size() - 1; i >= 0; i--)
						if (fragment.newMediaList.get(i).type == 1)
							fragment.newMediaList.remove(i);
					fragment.videoPath = paths.get(0);
					fragment.addMedia(paths);
				}
				fragment.uploadListener.showProgress(false);
			}
		}
	}
}
