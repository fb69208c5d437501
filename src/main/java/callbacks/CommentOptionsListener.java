package callbacks;

import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.dataControllers.CommentsDialogViewCtrl;
import it.qualebex.network.CoreController;

/**
 * Keeps the fetched comments options as the dialog's current ones, so the next fetchComments loads
 * that content's comments, then hands them to the caller's listener.
 */
public final class CommentOptionsListener implements CoreController.ParsedResponse {

	public final CommentsDialogViewCtrl ctrl;
	public final CoreController.ParsedResponse listener;

	public CommentOptionsListener(CommentsDialogViewCtrl ctrl, CoreController.ParsedResponse listener) {
		this.ctrl = ctrl;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object options) {
		ctrl.setCommentOptions((CommentsOptions) options);
		listener.onSuccess(options);
	}

	@Override
	public void onError(String error) {
		listener.onError(error);
	}
}
