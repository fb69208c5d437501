/*
 * One click listener shared by many screens. The action code picks a branch, and the untyped
 * target is cast to the type that branch expects, so a code paired with the wrong target throws
 * ClassCastException. The branches skip sign-up, switch the bottom bar, forward a click to an
 * image, toggle a bottom sheet, toggle a like, request a GPS position, open notification settings
 * and open a city's store page. Any other code dismisses a tooltip.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CitiesViewHolder;
import app.responses.LikeActionResponse;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.fragments.blocks.InfographicGalleryFragment;
import it.qualebex.qualebex.ui.likedislike.LikeRemoveCallback;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.map.MapFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.qualebex.ui.tooltip.Tooltip;

public final class SwitchClickListener implements View.OnClickListener
{
    private final Object     target;
    private final int        action;


    public SwitchClickListener(
      final Object target,
      final int action )
    {
        this.action = action;
        this.target = target;
    }


    @Override
    public void onClick(View v )
    {
        switch ( action )
        {
            case 0:
                SignUpWithEmailFragment     signupFragment  = (SignUpWithEmailFragment)target;
                signupFragment.eventListener.onSkipButton();
                break;

            case 2:
                BlockFragment     blockFragment = (BlockFragment)target;
                ((MainActivity)blockFragment.getActivity()).getBottomBarHandler().setSelectedIndex(1,true);
                break;

            case 3:
                ImageView     imageView = (ImageView)target;
                // callOnClick runs the image's own click listener, so this click behaves like a
                // tap on that image.
                imageView.callOnClick();
                break;


            case 4:
                InfographicGalleryFragment      infographicFragment = (InfographicGalleryFragment)target;
                infographicFragment.bottomSheetDialog.showHide();
                break;


            case 5:
                LikeViewCtrl     likeViewCtrl = (LikeViewCtrl)target;

                // A like toggles only for a logged-in session or when the controller holds a user.
                // Otherwise the click is ignored.
                if ( likeViewCtrl.session.isLoggedIn() || likeViewCtrl.user != null )
                {
                    // liked and likesCount are static on LikeViewCtrl, so this state is shared by
                    // all instances rather than kept per item.
                    if ( !LikeViewCtrl.liked )
                    {
                        // The count and view change before the server call, so 10 becomes 11 at
                        // once, and the response object handles the outcome.
                        LikeViewCtrl.setLikesCount(LikeViewCtrl.likesCount + 1);
                        likeViewCtrl.onLiked();
                        LikeViewCtrl.liked = true;

                        likeViewCtrl.likesCtrl.addItemReaction(likeViewCtrl.item.getId(),new LikeActionResponse(likeViewCtrl,4));
                    }
                    else
                    {
                        // Unliking mirrors this: 11 becomes 10 at once, and the remove request
                        // gets a LikeRemoveCallback.
                        LikeViewCtrl.setLikesCount(LikeViewCtrl.likesCount - 1);
                        likeViewCtrl.onUnliked();
                        LikeViewCtrl.liked = false;

                        likeViewCtrl.likesCtrl.removeItemReaction(likeViewCtrl.item.getId(),new LikeRemoveCallback(likeViewCtrl));
                    }
                }

                break;

            case 6:
                MapFragment     mapFragment = (MapFragment)target;

                // Without a position listener the tap does nothing.
                if ( mapFragment.positionListener != null )
                    mapFragment.positionListener.onGpsPosition();
                break;


            case 7:
                NotificationsFragment     notificationsFragment = (NotificationsFragment)target;
                // The settings screen opens only while the fragment still has a context.
                if ( notificationsFragment.getContext() != null )
                NotificationSettingsActivity.start(notificationsFragment.getContext());
                break;

            case 8:
                CitiesViewHolder     viewHolder = (CitiesViewHolder)target;
                Context                 ctx       = viewHolder.adapter.context;
                // The city is taken at the holder's current absolute adapter position, so it
                // follows any list changes made since binding. A row being removed or not yet laid
                // out has no position, and its tap is dropped.
                int                     position  = viewHolder.getAbsoluteAdapterPosition();
                if ( position == RecyclerView.NO_POSITION )
                    break;
                CityApp                 city      = viewHolder.adapter.cities.get(position);
                // Opens the store page of the selected city's app
                Intent                  storeIntent = new Intent(Intent.ACTION_VIEW);
                // storeLink is parsed as it is, so its scheme decides which app handles
                // ACTION_VIEW.
                storeIntent.setData(Uri.parse(city.storeLink));
                ctx.startActivity(storeIntent);
                break;

            default:
                // Code 1 and every other unlisted code reach this branch, so the target must then
                // be a Tooltip.
                Tooltip     toolTip = (Tooltip)target;
                toolTip.dismiss();
        }
    }
}
