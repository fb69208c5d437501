package callbacks;

import it.qualebex.network.CoreController;

/**
 * Hands the loaded comments of the dialog's content to the caller's listener.
 */
public final class CommentsListListener implements CoreController.ParsedResponse {

	public final CoreController.ParsedResponse listener;

	public CommentsListListener(CoreController.ParsedResponse listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object comments) {
		listener.onSuccess(comments);
	}

	@Override
	public void onError(String error) {
		listener.onError(error);
	}
}
