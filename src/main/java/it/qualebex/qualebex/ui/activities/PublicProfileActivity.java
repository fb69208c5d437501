/*
 * Shows the public profile of the user whose id arrives in the "comment-author-id" extra, and lets
 * the viewer follow, block or contact that user. onCreate reads the id, shows the progress
 * container and starts the loading: for the signed-in user's own profile only the author profile
 * is requested, while for anyone else the profile and that user's object feed list are requested
 * together through MultipleCoreRequests, with response handlers that receive this activity. A
 * PublicProfileFragment fills the content frame, and bindAuthorProfile fills the header views from
 * a CommentAuthor or, for one's own profile, from the session user. Follow and block state live in
 * followStatus, blockStatus and feedItems; each change rebuilds the bottom feed sheet and is
 * reported back through setResult. Like, comment and removal broadcasts from LocalBroadcastManager
 * are forwarded to the fragment's feed list.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.service.LikeBroadcastReceiver;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.profile.PublicProfileFragment;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.DisplayUtil;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class PublicProfileActivity extends CoreActivity
        implements LikeBroadcastReceiver.OnFeedContentEvent,
        LikeBroadcastReceiver.OnLikeChanged,
        BottomPlayerSheetListener
{

    /**
     * Keys of the result Intent: FOLLOW_USER_REQUEST carries whether the user is now followed,
     * BLOCK_USER_REQUEST whether the user is now blocked.
     */
    public static final String FOLLOW_USER_REQUEST = "FOLLOW_USER_REQUEST";
    public static final String BLOCK_USER_REQUEST = "BLOCK_USER_REQUEST";

    /**
     * Id of the shown profile; empty until onCreate reads the extra, and compared ignoring case
     * with the session user's id by isPersonalProfile.
     */
    public String authorId = "";

    public PublicProfileFragment profileFragment;

    public BottomPlayerSheetDialog playerSheetDialog;

    public BottomFeedSheetDialog feedSheetDialog;

    /**
     * Entries of the bottom feed sheet, replaced by onFollowView and setIsBlock; onFollowView
     * clears it before replacing it, so it must already be set by then.
     */
    public ArrayList feedItems;

    public QualeBexTextView nameView;

    /**
     * Feed model of the shown user; the contact button does nothing while it is null, and
     * getObjectId and getObjectName read it directly.
     */
    public FeedModel feedModel;

    public LinearLayout followContainer;

    public QualeBexTextView followButton;

    /**
     * Starts as NOT_FOLLOWABLE, a state in which onFollow does nothing; onFollowView and
     * setIsBlock move it to FOLLOW or UNFOLLOW.
     */
    public FeedDialogViewCtrl.Follow followStatus = FeedDialogViewCtrl.Follow.NOT_FOLLOWABLE;

    public FeedDialogViewCtrl.Block blockStatus = FeedDialogViewCtrl.Block.NOT_BLOCKED;

    public View progressContainer;

    public View playerViewContainer;

    public ProgressBar progressBar;

    public LikeBroadcastReceiver likeReceiver;

    public boolean isLoaded;

    public QualeBexSession session;

    public boolean isProfileReady;

    public UserCtrl userCtrl;

    public FeedCtrl feedCtrl;

    /**
     * Shared by the description toggle, which reads its height to know the current state:
     * WRAP_CONTENT means expanded, the fixed height means collapsed.
     */
    public RelativeLayout.LayoutParams descLayoutParams;

    /**
     * Puts the id under the same key onCreate checks; without that extra onCreate loads nothing
     * and leaves the screen.
     */
    public static void startActivity(Context context, String authorId) {
        Intent intent = new Intent(context, PublicProfileActivity.class);
        intent.putExtra("comment-author-id", authorId);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_view);

        progressContainer = findViewById(R.id.progress_container);
        View progressBkg = findViewById(R.id.progress_bkg);
        progressBar = findViewById(R.id.progress);

        // Dialog player
        playerViewContainer = findViewById(R.id.player_view_container);
        playerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, progressBkg);

        userCtrl = new UserCtrl(this);
        feedCtrl = new FeedCtrl(this);

        CNToolbar.build(this)
                .showBack()
                .setTitle(R.string.profile, CNToolbar.GRAVITY_CENTER);

        Intent intent = getIntent();

        // Without an author id nothing is built and the screen goes back; feedSheetDialog is still
        // null then, which onBackPressed checks.
        if (intent != null && intent.hasExtra("comment-author-id")) {
            // The session must be set before the first isPersonalProfile call, since that method
            // returns false while the session is null.
            session = QualeBexSession.getInstance(getContext());

            authorId = intent.getStringExtra("comment-author-id");

            progressContainer.setVisibility(View.VISIBLE);

            // One's own profile needs only the profile request; for another user both requests run
            // together and the callback receives both request objects so it can read each one's
            // result.
            if (isPersonalProfile()) {
                userCtrl.getAuthorProfile(authorId, new PublicProfileResponseHandler(this));
            } else {
                // The controller method is named by a string, followed by its arguments, rather
                // than called directly.
                MultipleCoreRequests.CtrlRequest profileRequest = new MultipleCoreRequests.CtrlRequest(userCtrl, "getAuthorProfile", authorId);
                MultipleCoreRequests.CtrlRequest objectsRequest = new MultipleCoreRequests.CtrlRequest(feedCtrl, "getListForObject", "", "user", authorId);

                MultipleCoreRequests multipleCoreRequests = new MultipleCoreRequests(profileRequest, objectsRequest);
                multipleCoreRequests.start(new PublicProfileCoreRequestCallback(this, profileRequest, objectsRequest));
            }

            // The fragment is built with the same personal flag that chose the requests above, so
            // both sides agree on which profile kind is shown.
            profileFragment = PublicProfileFragment.newInstance(authorId, isPersonalProfile());
            feedSheetDialog = new BottomFeedSheetDialog(findViewById(R.id.bottom_sheet_dialog_container));

            new FeedDialogViewCtrl(this).setViewBackground(progressContainer);

            // The tag "PublicProfileFragment" lets the fragment be found again in the fragment
            // manager.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_content, profileFragment, "PublicProfileFragment")
                    .commit();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // LikeBroadcastReceiver
        IntentFilter intentFilter = new IntentFilter("ContentActivity");

        // The receiver listens for the "ContentActivity" action through LocalBroadcastManager,
        // also while the activity is stopped. A new start replaces the receiver of the earlier
        // one, and onDestroy unregisters the last.
        if (likeReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(likeReceiver);
        // The old receiver is dropped above first, so only one receiver is registered at a time.
        likeReceiver = new LikeBroadcastReceiver(this, this, this, null, null);
        LocalBroadcastManager.getInstance(this).registerReceiver(likeReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the player sheet reports true, the visibility runnable runs in mode 2; otherwise
        // the player container is hidden with INVISIBLE, which keeps its space in the layout.
        if (playerSheetDialog.onResume()) {
            runOnUiThread(new PublicProfileVisibilityRunnable(this, 2));
        } else
            playerViewContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Each sheet returns false when it has handled the back press itself; the activity closes only
     * when the player sheet and then the feed sheet both let it through.
     */
    @Override
    public void onBackPressed() {
        // Back annullato perché back eseguito dal player
        if (!playerSheetDialog.onBackPressed())
            return;

        // Attivo back del balloon
        if (feedSheetDialog != null && !feedSheetDialog.onBackPressed())
            return;

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered by the latest onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(likeReceiver);

        super.onDestroy();
    }

    /**
     * Fills the profile header; a null author leaves the views untouched. For one's own profile
     * the texts come from the session user, while picture, creation date and description
     * visibility are then set for both kinds of profile from the shared code below the branch.
     */
    public final void bindAuthorProfile(CommentAuthor author) {
        if (author == null)
            return;

        AppCompatImageView profileImage = findViewById(R.id.profile_image);
        QualeBexTextView profilePlaceholderName = findViewById(R.id.profile_placeholder_name);
        nameView = findViewById(R.id.fragment_profile_name);
        TextView place = findViewById(R.id.fragment_profile_place);
        TextView zone = findViewById(R.id.fragment_profile_zone);
        TextView year = findViewById(R.id.public_profile_year);
        TextView creation = findViewById(R.id.fragment_profile_creation);
        RelativeLayout descContainer = findViewById(R.id.fragment_profile_desc_container);
        QualeBexTextView desc = findViewById(R.id.fragment_profile_desc);
        followButton = findViewById(R.id.fragment_profile_follow_btn);
        ImageView calendar = findViewById(R.id.calendar);

        AppCompatImageView topMenu = findViewById(R.id.fragment_profile_top_menu);
        AppCompatImageView descExpand = findViewById(R.id.fragment_profile_desc_expand);

        followContainer = findViewById(R.id.fragment_profile_follow_btn_container);

        LinearLayout instagram = findViewById(R.id.public_profile_instagram);
        LinearLayout twitter = findViewById(R.id.public_profile_Twitter);

        // The top menu, reached through the click listener in mode 0, is offered only on other
        // users' profiles; the follow container uses mode 1.
        topMenu.setVisibility(isPersonalProfile() ? View.GONE : View.VISIBLE);

        topMenu.setOnClickListener(new PublicProfileClickListener(this, 0));
        followContainer.setOnClickListener(new PublicProfileClickListener(this, 1));
        // Another user can be written to, through the user's feed, once it is known.
        View contact = findViewById(R.id.fragment_profile_contact);
        contact.setVisibility(isPersonalProfile() ? View.GONE : View.VISIBLE);
        contact.setOnClickListener(v -> {
            if (feedModel != null && isSign())
                ContactUserActivity.start(this, getObjectName());
        });

        // Read here but used only in the personal-profile branch.
        UserModel user = session.getUser();

        // New params on every bind start as WRAP_CONTENT; they are collapsed below or in the
        // pre-draw listener before the toggle is used.
        descLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // Profilo dell'utente loggato
        if (isPersonalProfile()) {
            desc.setText(user.getBiography());
            nameView.setText(user.getDisplayName());

            place.setText(user.getCity());

            // Normalizza zone x visualizzazione
            String zoneText = user.isHideZone() || user.getZone() == null ? "" : String.format("%s %s", !user.getCity().isEmpty() ? "-" : "", user.getZone());
            zone.setText(zoneText);

            // The year and its calendar icon are hidden when the user chose not to show it or the
            // year is "0".
            year.setText(!user.isShowYear() || user.getYear().equalsIgnoreCase("0") ? "" : user.getYear());
            calendar.setVisibility(!user.isShowYear() || user.getYear().equalsIgnoreCase("0") ? View.GONE : View.VISIBLE);

            if (desc.getText() == null || desc.getText().toString().isEmpty()) {
                desc.setVisibility(View.GONE);
                descExpand.setVisibility(View.GONE);
            } else {
                desc.setVisibility(View.VISIBLE);
            }

            // With a session picture the mask loader fills the image and its listener gets the
            // placeholder view and both profiles; without one, initials from the display name are
            // shown instead.
            if (user.isHasImage()) {
                ImageLoader.loadUrlWithMask(user.getImage(),
                        R.drawable.placeholder_mask_80,
                        (ImageViewWithMask) profileImage,
                        new AuthorAvatarLoadListener(this, profilePlaceholderName, profileImage, author, user));
            } else {
                profilePlaceholderName.setText(UserUtils.getAuthorPlaceholder(user.getDisplayName()));
                profileImage.setVisibility(View.GONE);
                profilePlaceholderName.setVisibility(View.VISIBLE);
            }
        } else {
            // Profilo di un altro utente.
            desc.setText(author.getBiography());
            nameView.setText(author.getTitle());

            place.setText(author.getCity());

            // Normalizza zone x visualizzazione.
            String zoneText = author.getZone().isEmpty() ? "" : String.format(" - %s", author.getZone());
            zone.setText(zoneText);

            // The year counts as absent when empty, "0" or the literal text "null"; then both the
            // year and the calendar icon are hidden.
            year.setText(author.getYear().isEmpty() || author.getYear().equals("0") || author.getYear().equals("null") ? "" : author.getYear());
            calendar.setVisibility(author.getYear().isEmpty() || author.getYear().equals("0") || author.getYear().equals("null") ? View.GONE : View.VISIBLE);
        }

        // Runs for both profile kinds: the author's picture is loaded only when the flag is set
        // and a URL exists, otherwise initials from the author title replace the image.
        if (author.isHasPicture() && author.getPictureUrl() != null) {
            ImageLoader.loadUrlWithMask(author.getPictureUrl(),
                    R.drawable.placeholder_mask_80,
                    (ImageViewWithMask) profileImage,
                    new AuthorAvatarFallbackListener(this, profilePlaceholderName, profileImage, author));
        } else {
            profilePlaceholderName.setText(UserUtils.getAuthorPlaceholder(author.getTitle()));
            profileImage.setVisibility(View.GONE);
            profilePlaceholderName.setVisibility(View.VISIBLE);
        }

        // Month name and year in Italian, e.g. a March 2021 date gives "marzo 2021".
        creation.setText(new SimpleDateFormat("MMMM yyyy", Locale.ITALY).format(author.getCreated_at()));

        // Repeats the emptiness check for both branches, so an empty biography hides both the text
        // and the expand arrow.
        if (desc.getText() == null || desc.getText().toString().isEmpty()) {
            desc.setVisibility(View.GONE);
            descExpand.setVisibility(View.GONE);
        } else {
            desc.setVisibility(View.VISIBLE);
        }

        descContainer.setOnClickListener(new ViewClickListener(descExpand, 0));
        descExpand.setOnClickListener(v -> {
            RelativeLayout.LayoutParams layoutParams = descLayoutParams;

            // Trace with a five-line description: after binding the height is the collapsed 45dp,
            // so the first tap expands it to WRAP_CONTENT and turns the arrow to 180; the next tap
            // sees WRAP_CONTENT and collapses it again. Two lines or fewer always collapse.
            if (desc.getLineCount() <= 2 || layoutParams.height == RelativeLayout.LayoutParams.WRAP_CONTENT) {
                applyDescLayoutParams(layoutParams, false);
                descExpand.setRotation(0);
            } else {
                applyDescLayoutParams(layoutParams, true);
                descExpand.setRotation(180);
            }

            desc.setLayoutParams(layoutParams);
        });

        // Before the first layout the line count is unknown, so the arrow decision waits for the
        // pre-draw listener; with a layout it is taken now and the text starts collapsed.
        if (desc.getLayout() == null) {
            desc.getViewTreeObserver().addOnPreDrawListener(new ProfileDescriptionPreDrawListener(this, descExpand, desc));
        } else {
            descExpand.setVisibility(desc.getLineCount() > 2 ? View.VISIBLE : View.GONE);
            applyDescLayoutParams(descLayoutParams, false);
            desc.setLayoutParams(descLayoutParams);
            descExpand.setRotation(0);
        }
    }

    /**
     * Like changes are handled through onLike, which also carries the new state and total.
     */
    @Override
    public void onLikeChanged(Activity activity, String id) {}

    @Override
    public void onFeedItemRemove(String id){
        // Removes the item from the feed list held by the profile fragment.
        profileFragment.getProfileFeedFragment().onFeedItemRemove(id);
    }

    @Override
    public void onLike(String id, boolean isLiked, int totalLike) {
        // The fragment exists only after onCreate received an author id; before that the update is
        // dropped.
        if (profileFragment != null)
            profileFragment.getProfileFeedFragment().onUpdateItemLike(id, isLiked, totalLike);
    }

    @Override
    public void onComment(String id, int totalComment) {
        if (profileFragment != null)
            profileFragment.getProfileFeedFragment().onUpdateItemComment(id, totalComment);
    }

    @Override
    public void onFeedBlockUser(String feedId){
    }

    @Override
    public void onPlaying(boolean isAudio) {
       // runOnUiThread runs the runnable at once when already on the UI thread, otherwise it posts
       // it there; mode 0 on play, mode 1 on stop.
       runOnUiThread(new PublicProfileVisibilityRunnable(this, 0));
    }

    @Override
    public void onPlayerStop() {
        runOnUiThread(new PublicProfileVisibilityRunnable(this, 1));
    }

    /**
     * Returns true for a logged-in user; otherwise opens SignActivity for result with request code
     * 1234 and both flags false, and returns false so the caller stops.
     */
    public boolean isSign() {
        boolean isSigned = true;
        if (!session.isLoggedIn()) {
            isSigned = false;
            Activity caller = (Activity) getContext();
            Intent intent = new Intent(getContext(), SignActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("navigation_key", false);

            intent.putExtra("login_key", false);

            ActivityCompat.startActivityForResult(caller, intent, 1234, bundle);
        }

        return isSigned;
    }

    /**
     * Code 1234 is the sign-in started by isSign; the result is only logged, so the contact action
     * runs again only on the next tap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1234:
                Log.d("Login", "userLoggedIn");
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Valid only after bindAuthorProfile has set nameView.
     */
    public String getUserName() {
        return nameView.getText().toString();
    }

    public String getAuthorId() {
        return authorId;
    }

    /**
     * False while the session, its user or the user id is null, which includes every call before
     * onCreate reads the extra.
     */
    public boolean isPersonalProfile() {
        QualeBexSession session = this.session;

        return session != null && session.getUser() != null
                && session.getUser().getId() != null
                && session.getUser().getId().equalsIgnoreCase(authorId);
    }

    /**
     * Both states use the same margins, 10dp on top and 26dp on the right; only the height
     * differs, WRAP_CONTENT when expanded and 45dp when collapsed.
     */
    public static void applyDescLayoutParams(RelativeLayout.LayoutParams descLayoutParams, boolean descExpand) {
        if (descExpand) {
            descLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

            descLayoutParams.topMargin = DisplayUtil.dpToPx(10);
            descLayoutParams.leftMargin = DisplayUtil.dpToPx(0);
            descLayoutParams.rightMargin = DisplayUtil.dpToPx(26);
            descLayoutParams.bottomMargin = DisplayUtil.dpToPx(0);
        } else {
            descLayoutParams.height = DisplayUtil.dpToPx(45);

            descLayoutParams.topMargin = DisplayUtil.dpToPx(10);
            descLayoutParams.leftMargin = DisplayUtil.dpToPx(0);
            descLayoutParams.rightMargin = DisplayUtil.dpToPx(26);
            descLayoutParams.bottomMargin = DisplayUtil.dpToPx(0);
        }
    }

    public FeedDialogViewCtrl.Follow getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(FeedDialogViewCtrl.Follow followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * UNFOLLOW starts a subscription and FOLLOW removes it, both as a USER feed with the item
     * object's id and name; any other status, such as NOT_FOLLOWABLE, sends nothing.
     */
    public void onFollow(FeedModel item) {
        if (followStatus.equals(FeedDialogViewCtrl.Follow.UNFOLLOW)) {
            feedCtrl.onFollowSubscription("",
                    FeedModel.getFeedType(FeedModel.FeedType.USER),
                    item.getObject().getId(),
                    item.getObject().getName(),
                    new PublicProfileFollowCallback(this));
        } else if (followStatus.equals(FeedDialogViewCtrl.Follow.FOLLOW)) {
            feedCtrl.onRemoveSubscription("",
                    FeedModel.getFeedType(FeedModel.FeedType.USER),
                    item.getObject().getId(),
                    item.getObject().getName(),
                    new PublicProfileUnfollowCallback(this));
        }
    }

    /**
     * Needs followContainer and followButton from bindAuthorProfile, plus feedItems and
     * feedSheetDialog, all set before it is called.
     */
    public void onFollowView(boolean isFollow) {
        followContainer.setVisibility(View.VISIBLE);
        followContainer.setBackground(isFollow ?
                ContextCompat.getDrawable(getContext(), R.drawable.card_category_inverted) :
                ContextCompat.getDrawable(getContext(), R.drawable.card_category));
        followButton.setTextColor(isFollow ? ContextCompat.getColor(getContext(), R.color.onboarding_category_text_color) : ContextCompat.getColor(getContext(), R.color.onboarding_category_text_color_selected));
        followButton.setText(isFollow ? getString(R.string.tag_unfollow) : getString(R.string.tag_follow));
        AnimUtils.bounce(followContainer);

        // A followed user gets FOLLOW, so the next onFollow call removes the subscription.
        followStatus = isFollow ? FeedDialogViewCtrl.Follow.FOLLOW : FeedDialogViewCtrl.Follow.UNFOLLOW;
        feedItems.clear();
        feedItems = Feed.getUserTypeItemList(getContext(), isFollow);
        feedSheetDialog.setData(feedItems);

        // Each call replaces any earlier result, so the caller sees only the last follow or block
        // change.
        Intent intent = new Intent();
        intent.putExtra("comment-author-id", authorId);
        intent.putExtra(BLOCK_USER_REQUEST, false);
        intent.putExtra(FOLLOW_USER_REQUEST, isFollow);
        setResult(RESULT_OK, intent);
    }

    /**
     * Both branches reset followStatus to UNFOLLOW, so after blocking or unblocking the next
     * onFollow subscribes again.
     */
    public void setIsBlock(boolean isBlocked) {
        if (isBlocked) {
            blockStatus = FeedDialogViewCtrl.Block.BLOCKED;
            followStatus = FeedDialogViewCtrl.Follow.UNFOLLOW;
            followContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_warning));
            followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_white));
            followButton.setText(getString(R.string.tag_ignore));
            feedItems = Feed.getBlockUserTypeItemList(getContext());
        } else {
            blockStatus = FeedDialogViewCtrl.Block.NOT_BLOCKED;
            followStatus = FeedDialogViewCtrl.Follow.UNFOLLOW;
            followContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.card_category));
            followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.onboarding_category_text_color_selected));
            followButton.setText(getString(R.string.tag_follow));
            feedItems = Feed.getUserTypeItemList(getContext(), false);
        }
        feedSheetDialog.setData(feedItems);
        followContainer.setVisibility(View.VISIBLE);
        // The fragment is told too, so the profile content matches the button.
        profileFragment.setIsBlock(isBlocked);

        Intent intent = new Intent();
        intent.putExtra("comment-author-id", authorId);
        intent.putExtra(BLOCK_USER_REQUEST, isBlocked);

        // Unlike onFollowView, this result carries no follow flag.
        setResult(RESULT_OK, intent);

        ((MainAppLauncher) getApplicationContext()).getAnalytics().trackEvent(
                8,
                isBlocked ? 44 : 45,
                "");
    }

    /**
     * Needs feedModel to be set; the contact listener checks it before calling getObjectName.
     */
    public String getObjectId() {
        return feedModel.getObject().getId();
    }

    public String getObjectName() {
        return feedModel.getObject().getName();
    }

    public BottomFeedSheetDialog getFeedSheetDialog() {
        return feedSheetDialog;
    }

    public BottomPlayerSheetDialog getBottomPlayerSheetDialog() {
        return playerSheetDialog;
    }
}
