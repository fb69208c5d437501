/*
 * Shows scroll items and their comment thread in one RecyclerView, with a comment input bar and a
 * reply toolbar. onCreate restores the item list, comment options, count and flags from the
 * arguments, or from saved state when there are none. onCreateView builds the adapter and snap
 * helper from those values, starts the comments request and wires the input. Clicks on likes,
 * replies, reports, profiles and long presses come back here through
 * CommentHolder.OnClickListener. onKeyboardAction resizes the comments container around the soft
 * keyboard, using the reply target set by onReplyClick.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.IndexedTextWatcher;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.content.scroll.helpers.AdSnapHelper;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.DisplayUtil;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreFragment;
import listeners.ReportReasonListener;
import handlers.IndexedRunnable;

/**
 * Acts as the click sink for every comment row and as the ContentAdapter hook that can focus the
 * thread or rebuild the input.
 */
public class ScrollContentAndCommentsFragment extends CoreFragment implements CommentHolder.OnClickListener, ContentAdapter.CommentableItem {

    public static final int DEFAULT_POSITION = 0;

    public View commentsContainer;
    public RecyclerView commentsRecycler;
    public EditText commentEditText;
    public View sendButton;
    public View replyToolbar;
    public TextView replyTitle;

    public ScrollContentAndCommentsAdapter commentsAdapter;
    public AdSnapHelper.VariableScrollSpeedLinearLayoutManager layoutManager;

    /**
     * The first five fields come from the arguments; the last three are runtime keyboard state.
     */
    public boolean editComment;
    public String commentAuthorId;
    /**
     * Changed only by onKeyboardAction; showKeyboard reads it to skip requests that match the
     * current state.
     */
    public boolean keyboardVisible;
    /**
     * bottomPadding and viewHeight only ever grow, so they keep the full-size values measured
     * while the keyboard was closed.
     */
    public int bottomPadding;
    public int viewHeight;

    public CommentsCtrl commentsCtrl;
    public ScrollPresenter.ScrollItems scrollItems;
    public CommentsOptions commentsOptions;
    public boolean isFeedContent;
    public ContentDetails.Model contentModel;
    public boolean isFromFeed;
    public int commentsCount;
    public Comment selectedComment = null;
    /**
     * Passed as the parent to commentsCtrl.create and to focusComments when the keyboard opens;
     * set by onReplyClick.
     */
    public Comment replyComment;
    /**
     * -1 means no comment is selected; resetReply returns both selection fields to this state.
     */
    public int selectedPosition = -1;
    public ContentActivity contentActivity;
    public View loginLockView;

    public boolean focusPending = false;

    /**
     * Keys written here must match those read in onCreate and onSaveInstanceState. commentsOptions
     * and contentModel must be non-null, because getContentId() and name() are called on them.
     */
    public static ScrollContentAndCommentsFragment getInstance(ScrollPresenter.ScrollItems scrollItems, CommentsOptions commentsOptions, String authorId, boolean editComment, int commentCount, boolean isFeedContent, boolean isFromFeed, ContentDetails.Model contentModel) {
        ScrollContentAndCommentsFragment fragment = new ScrollContentAndCommentsFragment();
        Bundle args = new Bundle();
        args.putParcelable("ITEMS_KEY", scrollItems);
        args.putParcelable("COMMENTS_OPTIONS", commentsOptions);
        args.putInt("COMMENTS_COUNT_KEY", commentCount);
        args.putBoolean("edit-comment", editComment);
        args.putString("comment-author-id", authorId);
        args.putString("ITEM_KEY", commentsOptions.getContentId());
        args.putString("CONTENT_MODEL", contentModel.name());
        args.putBoolean("FEED_CONTENT", isFeedContent);
        args.putBoolean("IS_FROM_FEED", isFromFeed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void focusComments() {
        if(commentsAdapter != null) {
            // Passing null instead of replyComment focuses the thread without a reply target.
            commentsAdapter.focusComments(null, true);
        }
    }

    @Override
    public void loadEditText() {
        // getView() is null before onCreateView and after the view is destroyed; setupCommentInput
        // returns early in that case.
        setupCommentInput(getView());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first because the saved-state catch block asks it for the session.
        commentsCtrl = new CommentsCtrl(this);
        if (getArguments() != null) {
            try {
                scrollItems = getArguments().getParcelable("ITEMS_KEY");
                commentsCount = getArguments().getInt("COMMENTS_COUNT_KEY");
                commentsOptions = getArguments().getParcelable("COMMENTS_OPTIONS");
                editComment = getArguments().getBoolean("edit-comment");
                commentAuthorId = getArguments().getString("comment-author-id");
                isFeedContent = getArguments().getBoolean("FEED_CONTENT");
                isFromFeed = getArguments().getBoolean("IS_FROM_FEED");
                // If CONTENT_MODEL is missing, valueOf(null) throws NullPointerException and the
                // catch block only logs it. Every field read before that line keeps its value and
                // contentModel stays null.
                contentModel = ContentDetails.Model.valueOf(getArguments().getString("CONTENT_MODEL"));
            } catch (RuntimeException e) {
                Log.d("ContentActivity", e.getMessage());
            }
        } else if (savedInstanceState != null) {
            try {
                scrollItems = savedInstanceState.getParcelable("ITEMS_KEY");
                commentsCount = savedInstanceState.getInt("COMMENTS_COUNT_KEY");
                commentsOptions = savedInstanceState.getParcelable("COMMENTS_OPTIONS");
                editComment = savedInstanceState.getBoolean("edit-comment");
                commentAuthorId = savedInstanceState.getString("comment-author-id");
                isFeedContent = savedInstanceState.getBoolean("FEED_CONTENT");
                isFromFeed = savedInstanceState.getBoolean("IS_FROM_FEED");
                contentModel = ContentDetails.Model.valueOf(savedInstanceState.getString("CONTENT_MODEL"));
            } catch (RuntimeException e) {
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                // This branch runs with no arguments: the item id is the one in the comment options.
                crashlytics.setCustomKey("URL", commentsOptions != null ? commentsOptions.getContentId() : null);
                crashlytics.setCustomKey("LoggedUser", commentsCtrl.getSession().isLoggedIn());
                crashlytics.recordException(new Throwable(e));
                if(getActivity() != null)
                    getActivity().finish();
            }
        }

        // The adapter and setupCommentInput both dereference commentsOptions, so without them the
        // hosting activity is closed.
        if (commentsOptions == null && getActivity() != null)
            getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_scroll_content_and_comments, container, false);

        commentsContainer = v.findViewById(R.id.comments_main_container);
        commentsRecycler = v.findViewById(R.id.comments_recycler);
        commentEditText = v.findViewById(R.id.comment_edit);
        sendButton = v.findViewById(R.id.comment_send_button);
        replyToolbar = v.findViewById(R.id.reply_toolbar);
        replyTitle = v.findViewById(R.id.reply_title);
        loginLockView = v.findViewById(R.id.login_lock_view);

        // Turning off change animations makes updateComment(position) rebind a row in place rather
        // than cross-fading it after each like.
        RecyclerView.ItemAnimator animator = commentsRecycler.getItemAnimator();
        if (animator != null) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        AdSnapHelper snapHelper = new AdSnapHelper(commentsRecycler);

        // The layout manager comes from the snap helper so that snapping and smooth scrolling use
        // the same instance.
        layoutManager = snapHelper.getLayoutManager();

        commentsAdapter = new ScrollContentAndCommentsAdapter((ContentActivity) getActivity(), scrollItems, commentsRecycler, this, commentsOptions,isFeedContent);

        commentsAdapter.setCommentSelectionListener(new BlockUserResultCallback(this));

        commentsAdapter.setCommentsHeaderAndInput(v.findViewById(R.id.comments_header), v.findViewById(R.id.comment_toolbar));

        snapHelper.listenSnap(commentsAdapter);

        // The count is set before makeRequest, so the header can show it before the comments
        // arrive.
        commentsAdapter.setCommentsCount(commentsCount);

        makeRequest();
        // Needs commentsAdapter and loginLockView, so it must stay after both are assigned.
        setupCommentInput(v);
        // The integer selects the action inside CommentClickListener; the send button uses 0 and
        // the login lock uses 1.
        replyToolbar.setOnClickListener(new CommentClickListener(this,2));
        // sendComment does nothing until this is set.
        contentActivity = ((ContentActivity) getActivity());

        return v;
    }

    /**
     * A y coordinate of 240 gives topMargin -240, pulling the container up by 240 px. The cast
     * requires a FrameLayout parent.
     */
    public final void adjustTopMargin(int [] screenCoord) {

        if(screenCoord != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) commentsContainer.getLayoutParams();
            params.topMargin = -screenCoord[1];
            commentsContainer.setLayoutParams(params);
        }
        // The runnable is posted even when screenCoord is null, which is how onKeyboardAction
        // calls this method.
        commentsContainer.postDelayed(new IndexedRunnable(15,this,screenCoord), 10);
    }

    public final void setupCommentInput(View v) {
        if (v == null) {
            return;
        }

        // When writing is not allowed, the input is disabled and the avatar and lock views are
        // left as they are.
        if (!commentsOptions.canWrite()) {
            commentsAdapter.enableInput(false);
            return;
        }

        commentsAdapter.enableInput(true);
        ImageView placeholderIcon = v.findViewById(R.id.new_comment_profile_picture_placeholder);
        AppCompatImageView placeholderIconEmpty = v.findViewById(R.id.new_comment_profile_picture_placeholder_empty);
        AppCompatImageView profileImage = v.findViewById(R.id.new_comment_profile_picture);
        QualeBexTextView profileName = v.findViewById(R.id.new_comment_placeholder_name);

        if (commentsCtrl.getSession().isLoggedIn()) {

            loginLockView.setVisibility(View.GONE);

            // Each call that reaches this line adds another watcher to the same EditText.
            commentEditText.addTextChangedListener(new IndexedTextWatcher(this, 6));
            UserModel user = commentsCtrl.getSession().getUser();
            if (user.isHasImage()) {
                // The listener receives all four views, so it can pick which ones to show once the
                // masked image loads or fails. profileImage must be an ImageViewWithMask for this
                // cast.
                ImageLoader.loadUrlWithMask( user.getImage(), R.drawable.placeholder_mask_40, (ImageViewWithMask) profileImage, new AuthorImageLoadListener(profileImage,placeholderIconEmpty,placeholderIcon,profileName,user));
            } else {
                // With no picture, a text placeholder from getAuthorPlaceholder is shown in place
                // of the image.
                profileName.setText(UserUtils.getAuthorPlaceholder(user.getDisplayName()));
                profileName.setVisibility(View.VISIBLE);
                profileImage.setVisibility(View.VISIBLE);
                placeholderIconEmpty.setVisibility(View.GONE);
                placeholderIcon.setVisibility(View.GONE);
            }
            sendButton.setOnClickListener(new CommentClickListener(this,0));
        } else {

            placeholderIcon.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.GONE);
            profileName.setVisibility(View.GONE);
            // Signed-out users see the lock view over the input, and its click goes to
            // CommentClickListener action 1.
            loginLockView.setOnClickListener(new CommentClickListener(this,1));
            loginLockView.setVisibility(View.VISIBLE);
        }
        // Runs in every branch that reaches it, clearing any draft each time the input is rebuilt.
        commentEditText.setText("");
    }

    /**
     * Clears the selection and draft right away. The keyboard is hidden 700 ms later, and only
     * when the fragment still has a view.
     */
    public static void resetReply(ScrollContentAndCommentsFragment fragment){
        fragment.focusPending = false;
        fragment.selectedComment = null;
        fragment.selectedPosition = -1;
        fragment.commentEditText.setText("");
        if(fragment.getView()!=null)
            fragment.getView().postDelayed(new HideKeyboardRunnable(fragment,1), 700);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (commentsAdapter != null) {
            // The density flag is recomputed on every resume, so the adapter always gets the value
            // for the current display.
            DisplayUtil displayUtil = new DisplayUtil(getResources(), getContext());
            commentsAdapter.setNeedResizeForDensity(displayUtil.isNeedResizeForDensity());
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putParcelable("ITEMS_KEY", scrollItems);
            outState.putInt("COMMENTS_COUNT_KEY", commentsCount);
            outState.putParcelable("COMMENTS_OPTIONS", commentsOptions);
            outState.putBoolean("edit-comment", editComment);
            outState.putBoolean("FEED_CONTENT", isFeedContent);
            outState.putBoolean("IS_FROM_FEED", isFromFeed);
            outState.putString("comment-author-id", commentAuthorId);
            outState.putString("CONTENT_MODEL", contentModel.name());
        } catch (Exception e) {
            Log.d("ContentActivity", e.getMessage());
        }
    }

    public void makeRequest() {
        // CommentsLoadResponse receives this fragment and handles the loaded list.
        commentsCtrl.getAll(commentsOptions, new CommentsLoadResponse(this));
    }

    public void sendComment(String commentText) {
        if (contentActivity != null) {
            // The progress indicator is shown before the request; CommentPostResponse handles the
            // result. replyComment decides which comment the new one answers.
            contentActivity.showProgress(true);
            commentsCtrl.create(commentsOptions, replyComment, commentText, new CommentPostResponse(this));
        }
    }

    @Override
    public void onReportClick(final Comment comment) {
        // Signed-out users in a ContentActivity are ignored; any other host activity skips this
        // check.
        if (getActivity() instanceof ContentActivity && !((ContentActivity) getActivity()).isSign()) {
            return;
        }
        if (comment == null || comment.isIgnored()) {
            return;
        }
        TextView title = new TextView(getContext());
        title.setText(R.string.report_title);
        // Padding is in raw pixels, not dp.
        title.setPadding(15, 15, 15, 10);
        title.setGravity(Gravity.START);
        title.setTextSize(18);
        AlertDialog.Builder reportDialog = new AlertDialog.Builder(getContext());
        reportDialog.setCustomTitle(title);
        if (getContext() != null) {
            ArrayAdapter<String> reportAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_selectable_list_item, reportReasons);

            // Listener action 1 gets both the adapter and the comment, so it can map the chosen
            // row to its reason text.
            reportDialog.setAdapter(reportAdapter, new ReportReasonListener(this,reportAdapter,comment,1));
        }
        reportDialog.setNegativeButton(R.string.cancel, null);
        reportDialog.show();
    }

    /**
     * Eight fixed labels, shown in this order; they are hard-coded here rather than taken from
     * string resources.
     */
    public final String[] reportReasons = {"Contenuto inappropriato",
            "Contenuto che incita al razzismo",
            "Contenuto che incita alla violenza",
            "Contenuto sessualmente esplicito",
            "Materiale protetto da copyright",
            "Spam o scam/truffa",
            "Contenuto non attinente",
            "Altro motivo"};

    @Override
    public void showKeyboard(boolean show) {

        // toggleSoftInput flips the current keyboard state, so calling it when the state already
        // matches would do the opposite of what was asked.
        if(keyboardVisible == show)
            return;

        if (getActivity() != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any failure from the input method manager is swallowed.
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            } catch (Exception e) {
            }
        }
        if (show){
            commentEditText.requestFocus();
        }
    }

    @Override
    public void onProfileClick(CommentAuthor author) {
        Intent go = new Intent(getActivity(), PublicProfileActivity.class);
        go.putExtra("comment-author-id", author.getId());
        // Launched through activityResultLauncher, so the profile's result is handled by
        // BlockUserResultCallback.
        activityResultLauncher.launch(go);
    }

    @Override
    public void onLikeClick(Comment comment, ImageView view, int position) {
        if (getActivity() instanceof ContentActivity && !((ContentActivity) getActivity()).isSign()) {
            return;
        }
        if (comment == null || comment.isIgnored()) {
            return;
        }
        // The like is applied to the UI first, before the server answers.
        AnimUtils.fillLike(getContext(), view, !comment.getLiked(), true);
        // Arguments are evaluated left to right before the call. For an unliked comment, this is
        // setLiked(true, +1); for a liked one, it is setLiked(false, -1).
        comment.setLiked(!comment.getLiked(), comment.getLiked() ? -1 : +1);
        commentsAdapter.updateComment(position);
        // Sends the new state. CommentReactionResponse keeps the comment and position, so it can
        // act on that row when the response arrives.
        commentsCtrl.setReaction(comment.getDomain(), comment.getLiked(), comment.getId(), commentsOptions.getContentId(), new CommentReactionResponse(this,comment,position));
    }

    @Override
    public void onKeyboardAction(boolean open, int keypadHeight) {
        if(commentsContainer == null){
            return;
        }

        keyboardVisible = open;

        // Max keeps the value measured while closed; reading it again while open would store the
        // smaller size.
        bottomPadding = Math.max(bottomPadding,commentsContainer.getPaddingBottom());

        viewHeight = Math.max(viewHeight,commentsContainer.getHeight());

        ViewGroup.LayoutParams params = commentsContainer.getLayoutParams();
        // With viewHeight 1800, a 700 px keypad and 30 dp equal to 90 px, the open height is 1800
        // - 700 + 90 = 1190. Closing restores MATCH_PARENT.
        params.height = open ? (viewHeight - keypadHeight) + DisplayUtil.dpToPx(30) : ViewGroup.LayoutParams.MATCH_PARENT;
        commentsContainer.setLayoutParams(params);

        int padding = open ? DisplayUtil.dpToPx(16) : bottomPadding;
        commentsContainer.setPadding(0, 0, 0, padding);

        // On API 23 and below, the top-margin runnable is posted again after each resize.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
            adjustTopMargin(null);
        }

        if(open){
            // Scrolls the thread to the reply target, or with no reply target when replyComment is
            // null.
            commentsAdapter.focusComments(replyComment,false);
        }

        if (getActivity() != null) {
             View toolbar = getActivity().findViewById(R.id.content_toolbar);
             if(toolbar != null)  {
                 // The activity's content toolbar is hidden while the keyboard is open, freeing
                 // vertical space.
                 toolbar.setVisibility(open ? View.GONE : View.VISIBLE);
             }
        }
    }

    public void onFocusMediaItem(String itemId) {
        if(commentsAdapter==null)
            return;

        // A negative index means the item was not found. The scroll target comes from a second
        // call rather than from index.
        int index = commentsAdapter.onFocusMediaItem(itemId);
        if(index >= 0){
            commentsRecycler.smoothScrollToPosition(commentsAdapter.onFocusMediaItem(itemId));
        }
    }

    @Override
    public void onLongClick(Comment comment, int position) {
        // Unlike like, reply and report, this menu has no sign-in check.
        if(comment==null || comment.isIgnored())
            return;
        AlertDialog.Builder itemsDialog = new AlertDialog.Builder(getContext());
        if(getContext() != null) {
            final ArrayAdapter<String> itemsAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
            itemsAdapter.add(getString(R.string.comment_copy));
            itemsAdapter.add(getString(R.string.tag_not_ignore));

            // Edit is offered only to the comment's own author, and only while it has no
            // sub-comments. As a result, report is the fourth item with edit and the third
            // without.
            if (QualeBexSession.getInstance(getContext()).isMe(comment.getAuthor().getId()) && comment.getSubComments().size()==0) {
                itemsAdapter.add(getString(R.string.comment_edit));
            }
            itemsAdapter.add(getString(R.string.report));
            // The listener receives the adapter, so it can resolve the choice against the list
            // that was actually built.
            itemsDialog.setAdapter(itemsAdapter, new CommentMenuListener(this,itemsAdapter,comment,position));
        }
        itemsDialog.create().show();
    }

    @Override
    public void onReplyClick(Comment comment) {
        if (getActivity() instanceof ContentActivity && !((ContentActivity) getActivity()).isSign()) {
            return;
        }
        if (comment == null || comment.isIgnored()) {
            return;
        }
        replyComment = comment;
        replyTitle.setText(comment.getAuthor().getName());
        // The reply bar appears only when writing is allowed, even though replyComment is set
        // either way.
        replyToolbar.setVisibility(commentsOptions.canWrite() ? View.VISIBLE : View.GONE);

        // Opening the keyboard goes through onKeyboardAction, which then focuses the thread on
        // replyComment.
        showKeyboard(true);
    }


    /**
     * Registered during field initialization, which the Activity Result API requires to happen
     * before the fragment is created.
     */
    public final ActivityResultLauncher activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new BlockUserResultCallback(this));

}
