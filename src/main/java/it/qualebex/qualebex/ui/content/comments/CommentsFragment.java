/*
 * Loads the comments of an item and shows them as an indented thread. getInstance stores the
 * arguments, and onCreateView reads them back and starts the CommentsCtrl request. onSuccess then
 * builds the CommentsPresenter, finds the comment to highlight and attaches the Adapter, which
 * reads presenter and focused from the fragment. Report, like, long-press and reply taps are
 * accepted but do nothing here.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreFragment;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;

/**
 * The comments of an item, at most limit rows, with the comment commentId (if any) highlighted
 * and scrolled to.
 */
public class CommentsFragment extends CoreFragment implements CommentHolder.OnClickListener, CoreController.ParsedResponse<List<Comment>> {

	public CommentsOptions options;
	public int limit;
	public String commentId;
	public RecyclerView recyclerView;
	public CommentsPresenter presenter;
	/**
	 * The shown comment whose id equals commentId. The Adapter compares it by reference when
	 * binding, and it stays null if nothing matches.
	 */
	public Comment focused;

	/**
	 * Arguments travel in the Bundle so they survive recreation of the fragment, and these keys
	 * must match those read in onCreateView.
	 */
	public static CommentsFragment getInstance(CommentsOptions options, int limit, String commentId) {
		CommentsFragment fragment = new CommentsFragment();
		Bundle args = new Bundle();
		args.putParcelable("COMMENTS_OPTIONS", options);
		args.putInt("LIMIT", limit);
		args.putString("COMMENT_ID", commentId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		options = requireArguments().getParcelable("COMMENTS_OPTIONS");
		limit = requireArguments().getInt("LIMIT");
		commentId = requireArguments().getString("COMMENT_ID");
		recyclerView = new RecyclerView(inflater.getContext());
		recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
		new CommentsCtrl(this).getAll(options, this);
		return recyclerView;
	}

	@Override
	public void onSuccess(List<Comment> comments) {
		// Keeps only the first limit top-level comments. With 12 comments and limit 10, rows come
		// from sublist 0 to 10, and all replies of those 10 still appear because the presenter
		// walks their sub-comments.
		presenter = new CommentsPresenter(comments.size() > limit ? comments.subList(0, limit) : comments);
		for (int i = 0; i < presenter.getCount(); i++) {
			// Checks every row, replies included, and the last match wins. A null commentId never
			// matches.
			if (presenter.get(i).comment.getId().equals(commentId)) focused = presenter.get(i).comment;
		}
		// The adapter is attached only now because it reads fragment.presenter, which exists only
		// after this response.
		recyclerView.setAdapter(new Adapter(this));
		if (focused != null) recyclerView.scrollToPosition(presenter.indexOf(focused));
	}

	@Override
	public void onError(String error) {
		// The response can arrive after the fragment is detached, when there is no context to show
		// the toast.
		if (getContext() != null) Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onProfileClick(CommentAuthor author) {
		PublicProfileActivity.startActivity(getContext(), author.getId());
	}

	@Override
	public void onReportClick(Comment comment) {
	}

	@Override
	public void onLikeClick(Comment comment, ImageView view, int position) {
	}

	@Override
	public void onLongClick(Comment comment, int position) {
	}

	@Override
	public void onReplyClick(Comment comment) {
	}

	public static final class Adapter extends RecyclerView.Adapter<CommentHolder> {
		public final CommentsFragment fragment;

		Adapter(CommentsFragment fragment) {
			this.fragment = fragment;
		}

		@NonNull
		@Override
		public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new CommentHolder(parent, fragment);
		}

		@Override
		public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
			CommentsPresenter.IndentedComment row = fragment.presenter.get(position);
			holder.bind(row, row.comment == fragment.focused);
		}

		@Override
		public int getItemCount() {
			return fragment.presenter.getCount();
		}
	}
}
