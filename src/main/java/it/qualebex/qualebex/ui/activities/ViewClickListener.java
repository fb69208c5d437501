/*
 * A single click handler shared by many screens: the mode set at construction decides what type
 * the target is cast to and how the click is served. A target of the wrong type for its mode
 * throws ClassCastException on the first click. Many modes read the holder's absolute adapter
 * position to find the item in its adapter's list, then open a screen, forward the click to
 * another view, or call a fragment or its listener. Any value not matched by 0 to 28 falls to the
 * sign-up code resend.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import contents.ContentDetailsHolder;
import gallery.GalleryImageHolder;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.premium.ContentBillingViewController;
import it.qualebex.qualebex.ui.content.scroll.FeedImageHolder;
import it.qualebex.qualebex.ui.content.scroll.ImageHolder;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetCloseHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.filtered.content.SearchContentsAdapter;
import it.qualebex.qualebex.ui.filtered.events.EventsAdapter;
import it.qualebex.qualebex.ui.filtered.holder.FilterRadioHolder;
import it.qualebex.qualebex.ui.fragments.BlockHomeLatestFragment;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.CreatePasswordFragment;
import it.qualebex.qualebex.ui.fragments.ResetPasswordFragment;
import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import listdialog.DialogItemClickListener;
import listdialog.DialogItemHolder;
import search.ContentItemHolder;

public final class ViewClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;

    public ViewClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                AppCompatImageView imageView = (AppCompatImageView) this.target;
                // The click is forwarded only while the image is shown.
                if (imageView.getVisibility() == View.VISIBLE) {
                    imageView.callOnClick();
                    return;
                }
                return;
            case 1:
                // Mode 1 marks the tapped avatar as chosen in the select-avatar grid and returns
                // it to the caller.
                AvatarViewHolder holder = (AvatarViewHolder) this.target;
                AvatarAdapter adapter = holder.adapter;
                // A selectedPosition of -1 means nothing has been picked yet; otherwise the old
                // pick is unmarked and its row redrawn, so only the new pick stays marked.
                if (adapter.selectedPosition > -1) {

                    adapter.avatars.get(adapter.selectedPosition).selected = false;
                    adapter.notifyItemChanged(adapter.selectedPosition);
                }

                // The new position is stored before the result intent is built, because the id and
                // link below are read back through selectedPosition.
                adapter.selectedPosition = holder.getAbsoluteAdapterPosition();
                adapter.avatars.get(holder.getAbsoluteAdapterPosition()).selected = true;
                holder.selectedFrame.setVisibility(View.VISIBLE);

                Intent intent = new Intent();

                // The adapter is reached again through the activity's avatarAdapter field, and
                // both reads use the position just stored.
                SelectAvatarActivity selectAvatarActivity = adapter.activity;
                AvatarAdapter avatarAdapter = selectAvatarActivity.avatarAdapter;
                intent.putExtra(SelectAvatarActivity.AVATAR_ID, avatarAdapter.avatars.get(avatarAdapter.selectedPosition).getId());

                AvatarAdapter linkAdapter = selectAvatarActivity.avatarAdapter;
                intent.putExtra(SelectAvatarActivity.AVATAR_LINK, linkAdapter.avatars.get(linkAdapter.selectedPosition).getLink());

                // The caller receives the chosen avatar as the activity closes.
                selectAvatarActivity.setResult(Activity.RESULT_OK, intent);
                selectAvatarActivity.finish();
                return;

            case 2:
                UserViewHolder userViewHolder = (UserViewHolder) this.target;
                UsersListAdapter usersAdapter = userViewHolder.adapter;
                // The id of the tapped row's User is passed to start the public profile screen.
                PublicProfileActivity.startActivity(usersAdapter.activity.getContext(), ((User) usersAdapter.users.get(userViewHolder.getAbsoluteAdapterPosition())).getId());
                return;

            case 3:
                GalleryImageHolder galleryImageHolder = (GalleryImageHolder) this.target;
                galleryImageHolder.getClass();
                Context context = v.getContext();
                // The gallery opens with the adapter's whole image list and the tapped position;
                // for example, tapping the third image passes index 2.
                int absoluteAdapterPosition = galleryImageHolder.getAbsoluteAdapterPosition();
                GalleryActivity.start(galleryImageHolder.adapter.images, absoluteAdapterPosition, context);
                return;

            case 4:
                DialogItemHolder itemHolder = (DialogItemHolder) this.target;
                DialogItemClickListener listener = itemHolder.listener;
                // A holder without a listener ignores the click.
                if (listener != null) {
                    listener.onClick(itemHolder, itemHolder.item);
                    return;
                }
                return;

            case 5:
                ContentBillingViewController contentBillingViewController = (ContentBillingViewController) this.target;
                contentBillingViewController.getClass();
                // The store page address is built from a fixed package id and opened with
                // ACTION_VIEW from the controller's view context.
                String storeUrl = String.format(
                            "https://play.google.com/store/apps/details?id=%s",
                            "it.qualebex.napolitoday"
                    );

                Intent intentLink = new Intent(Intent.ACTION_VIEW);
                intentLink.setData(Uri.parse(storeUrl));
                contentBillingViewController.view.getContext().startActivity(intentLink);
                return;
                
            case 6:
                ContentDetailsHolder contentDetailsHolder = (ContentDetailsHolder) this.target;
                // Opens the tapped content with 8 as the second argument, while the search and
                // event lists below pass 1.
                ContentActivity.open(contentDetailsHolder.adapter.contents.get(contentDetailsHolder.getAbsoluteAdapterPosition()), 8, contentDetailsHolder.itemView.getContext());
                return;

            case 7:
                FeedImageHolder.ImageItem imageItem = (FeedImageHolder.ImageItem) this.target;
                // Both image item types open the gallery on their single image.
                GalleryActivity.start(imageItem.image, v.getContext());
                return;

            case 8:
                ImageHolder.ImageItem holderImageItem = (ImageHolder.ImageItem) this.target;
                GalleryActivity.start(holderImageItem.image, v.getContext());
                return;

            case 9:
                RecyclerFragment fragment = (RecyclerFragment) this.target;
                // Progress is shown before page 0 is requested, so the reload starts again from
                // the first page.
                fragment.showProgress();
                fragment.getPage(0);
                return;

            case 10:
                QualeBexTextView qualeBexTextView = (QualeBexTextView) this.target;
                // Mode 10 and the feed holder modes 13 to 17 only forward the click to another
                // view through callOnClick, so that view's own listener does the work.
                qualeBexTextView.callOnClick();
                return;

            case 11:
                ContentDetails contentDetails = (ContentDetails) this.target;
                // Opens the gallery on the content's main image.
                GalleryActivity.start(contentDetails.getImage(), v.getContext());
                return;
            case 12:
                ((BottomSheetCloseHolder) this.target).listener.onItemClose();
                return;

            case 13:
                FeedCommentHolder feedCommentHolder = (FeedCommentHolder) this.target;

                feedCommentHolder.commentView.callOnClick();
                return;
            case 14:
                FeedEventHolder feedEventHolder = (FeedEventHolder) this.target;

                feedEventHolder.eventView.callOnClick();
                return;
            case 15:
                RecyclerView.ViewHolder feedHolder = (FeedHolder) this.target;

                feedHolder.itemView.callOnClick();
                return;
            case 16:
                FeedPriceHolder feedPriceHolder = (FeedPriceHolder) this.target;
                feedPriceHolder.priceView.callOnClick();
                return;
            case 17:
                RecyclerView.ViewHolder feedProfileHolder = (FeedProfileHolder) this.target;

                feedProfileHolder.itemView.callOnClick();
                return;
            case 18:
                SearchContentsAdapter.ContentHolder contentHolder = (SearchContentsAdapter.ContentHolder) this.target;
                // The position is reduced by 1 before the contents are indexed, so adapter row 0
                // has no content entry; tapping row 3 opens contents item 2.
                ContentActivity.open((ContentDetails) SearchContentsAdapter.getContents(contentHolder.adapter).get(contentHolder.getAbsoluteAdapterPosition() - 1), 1, contentHolder.itemView.getContext());
                return;

            case 19:
                EventsAdapter.EventHolder eventHolder = (EventsAdapter.EventHolder) this.target;
                // Events are indexed by the raw position, unlike the search results above.
                ContentActivity.open((ContentDetails) EventsAdapter.getEvents(eventHolder.adapter).get(eventHolder.getAbsoluteAdapterPosition()), 1, eventHolder.itemView.getContext());
                return;
            case 20:
                ContentItemHolder contentItemHolder = (ContentItemHolder) this.target;
                ContentActivity.open(contentItemHolder.adapter.contents.get(contentItemHolder.getAbsoluteAdapterPosition()), 1, v.getContext());
                return;

            case 21:
                CompoundButton compoundButton = ((FilterRadioHolder) this.target).radioButton;
                // A tap on the row toggles its radio button, so a second tap unchecks it.
                compoundButton.setChecked(!compoundButton.isChecked());
                return;

            case 22:
                BlockHomeLatestFragment latestFragment = (BlockHomeLatestFragment) this.target;
                // Modes 22 and 23 reload block data: the latest list is fetched again with false,
                // and the pager asks for its home data.
                latestFragment.fetchLatestData(false);
                return;
            case 23:
                BlockPagerFragment pagerFragment = (BlockPagerFragment) this.target;
                pagerFragment.getHome();
                return;
            case 24:
                CreatePasswordFragment createPasswordFragment = (CreatePasswordFragment) this.target;
                String password = createPasswordFragment.password;
                // Profile editing goes ahead only once a password has been set; until then the tap
                // does nothing.
                if (password != null) {
                    createPasswordFragment.listener.editProfile(createPasswordFragment.contact, createPasswordFragment.code, password, createPasswordFragment.signUpType);
                }
                return;

            case 25:
                ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment) this.target;
                String email = resetPasswordFragment.login;
                // Recovery needs a non-null, non-empty login; the sign-up type is mapped through
                // the user controller, and the reply goes to ResetPasswordResponse.
                if (email != null && !email.isEmpty()) {
                    UserController userController = resetPasswordFragment.userController;
                    userController.recoverPassword(userController.getSignUpType(resetPasswordFragment.signUpType), resetPasswordFragment.userCode, resetPasswordFragment.login, resetPasswordFragment.password, new app.listeners.ResetPasswordResponse(resetPasswordFragment));
                    return;
                }

                return;

            case 26:
                ResetUserCodeFragment resetUserCodeFragment = (ResetUserCodeFragment) this.target;
                // The code is resent only while codeRequested is false; sendCode is called with
                // false, and the flag is not changed here.
                if (!resetUserCodeFragment.codeRequested) {
                    Toast.makeText(resetUserCodeFragment.getContext(), resetUserCodeFragment.getString(R.string.user_code_confirm_resend), Toast.LENGTH_LONG).show();
                    resetUserCodeFragment.sendCode(false);
                    return;
                }
                return;

            case 27:
                ((SignInWithEmailFragment) this.target).listener.onSkipButton();
                return;

            case 28:
                SignInWithPasswordFragment signInWithPasswordFragment = (SignInWithPasswordFragment) this.target;
                // The fragment's dataKey is handed to the listener's forgotPhoneNumberPassword.
                signInWithPasswordFragment.listener.forgotPhoneNumberPassword(signInWithPasswordFragment.dataKey);
                return;

            default:
                SignUpUserCodeFragment signUpUserCodeFragment = (SignUpUserCodeFragment) this.target;
                // started is set to true before the request is sent, so later taps on this
                // fragment show no toast and send no request while it stays true.
                if (!signUpUserCodeFragment.started) {
                    Toast.makeText(signUpUserCodeFragment.getContext(), signUpUserCodeFragment.getString(R.string.user_code_confirm_resend), Toast.LENGTH_LONG).show();
                    signUpUserCodeFragment.started = true;
                    UserController signUpController = signUpUserCodeFragment.userController;
                    // The start call targets the AUTH endpoint with the fragment's contact, and
                    // its reply goes to SignUpStartResponse with false.
                    signUpController.start(signUpController.getSignUpType(signUpUserCodeFragment.signUpType), UserController.EndPoint.AUTH, signUpUserCodeFragment.contact, new app.listeners.SignUpStartResponse(signUpUserCodeFragment, false));
                    return;
                }
                return;
        }
    }
}
