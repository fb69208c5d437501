/*
 * Loads the comments described by a CommentsOptions and shows them in a bottom sheet. getInstance
 * puts the options in the fragment's arguments, and onCreate reads them back and builds the
 * controller and adapter. These must exist before onCreateView attaches the adapter and starts the
 * fetch. The answer comes back through onSuccess or onError, and both hand the adapter a
 * presenter, a null one on failure. onDestroy calls cancelAllRequests, which asks CoreRest to
 * cancel this fragment's requests.
 */
package it.qualebex.qualebex.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.responses.ModeResponseListener;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.dataAdapters.BottomSheetCommentAdapter;
import it.qualebex.qualebex.dataControllers.CommentsDialogViewCtrl;
import it.qualebex.qualebex.ui.content.comments.CommentsPresenter;

import java.util.List;

/**
 * The comments of a feed card in a bottom sheet: a header with the count, then the thread. A
 * long press on a comment offers to block its author.
 */
public class BottomCommentSheetDialog extends BottomSheetDialogFragment implements VolleyUi, CoreController.ParsedResponse<List<Comment>> {

    public CommentsOptions commentsOptions;
    public CommentsDialogViewCtrl commentsCtrl;
    public BottomSheetCommentAdapter commentsAdapter;
    public RecyclerView recyclerView;

    public static BottomCommentSheetDialog getInstance(CommentsOptions commentsOptions) {
        BottomCommentSheetDialog dialog = new BottomCommentSheetDialog();
        Bundle args = new Bundle();
        // Keeping the options in the arguments, rather than only in a field, lets the system
        // restore them when it recreates the fragment.
        args.putParcelable("COMMENTS_OPTIONS", commentsOptions);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the options stay null; the controller is still given them, and
            // onCreateView then skips the fetch.
            commentsOptions = getArguments().getParcelable("COMMENTS_OPTIONS");
        }
        commentsCtrl = new CommentsDialogViewCtrl(this);
        commentsCtrl.setCommentOptions(commentsOptions);
        commentsAdapter = new BottomSheetCommentAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_bottom_comments, container, false);
        recyclerView = v.findViewById(R.id.bottom_comments_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(commentsAdapter);
        if (commentsOptions != null) {
            commentsCtrl.fetchComments(this);
        } else {
            // With nothing to fetch, the adapter gets a null presenter at once, the same state
            // onError leaves it in.
            commentsAdapter.setPresenter(null);
        }
        return v;
    }

    @Override
    public void onSuccess(List<Comment> comments) {
        // Each successful fetch replaces the adapter's presenter with one built from the returned
        // list.
        commentsAdapter.setPresenter(new CommentsPresenter(comments));
    }

    @Override
    public void onError(String error) {
        commentsAdapter.setPresenter(null);
        // A response may arrive after the sheet is detached, when getContext is null and no toast
        // can be shown.
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Blocks the author; on success their comments are hidden (ModeResponseListener mode 2).
     */
    public void blockAuthor(String authorId) {
        commentsCtrl.commentsCtrl.blockCommentAuthor(authorId, new ModeResponseListener(2, this, authorId));
    }

    @Override
    public void cancelAllRequests() {
        CoreRest.cancelAll(this);
    }

    @Override
    public void onDestroy() {
        cancelAllRequests();
        super.onDestroy();
    }
}
