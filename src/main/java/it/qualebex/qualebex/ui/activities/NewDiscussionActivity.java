/*
 * Hosts the discussion upload form as a single fragment placed directly in onCreate, with no
 * type-selection step. The fragment reports form errors, progress, media edits and a chosen
 * address through the listener interfaces. The activity routes each of these to the fragment or to
 * a RecyclerView holder found by tag. On back and on resume the player sheet is consulted first,
 * so onCreate must have built it.
 */
package it.qualebex.qualebex.ui.activities;

import android.location.Address;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.MapUtil;

public class NewDiscussionActivity extends PermissionsActivity implements UploadListener, BottomPlayerSheetListener
{
    /**
     * Declared as the form fragment type, so the instanceof checks below only guard against null
     * before forwarding.
     */
    public NewDiscussionUploadFragment currentFragment;
    /**
     * Gives the province for a locality in setPosition; created in onCreate.
     */
    public CityHelper cityHelper;
    public View playerViewContainer;
    /**
     * Created in onCreate over the player and progress views, and dereferenced without a null
     * check on back and on resume.
     */
    public BottomPlayerSheetDialog bottomPlayerSheetDialog;

    @Override
    public void checkIsFormError(NewContentError error)
    {
        if (currentFragment instanceof NewDiscussionUploadFragment)
            currentFragment.checkIsFormError(error);
    }

    /**
     * Posts a visibility task with code 0 on the UI thread; onPlaying posts code 2 and ignores its
     * flag.
     */
    @Override
    public void onPlayerStop()
    {
        runOnUiThread(new NewDiscussionVisibilityTask(this, 0));
    }

    @Override
    public void onPlaying(boolean isPlaying)
    {
        runOnUiThread(new NewDiscussionVisibilityTask(this, 2));
    }

    /**
     * Passes the open flag to the holder of the row tagged MEDIA. If the holder is absent the call
     * does nothing, and any exception is discarded.
     */
    @Override
    public void onEditMediaType(boolean open)
    {
        if (currentFragment instanceof NewDiscussionUploadFragment)
        {
            try
            {
                RecyclerView recyclerView = currentFragment.getNewContentRecycler();
                View v = recyclerView.findViewWithTag(NewContent.ContentType.MEDIA);
                NewDiscussionAdapter.ContentMediaHolder mediaHolder = (NewDiscussionAdapter.ContentMediaHolder) recyclerView.findContainingViewHolder(v);

                if (mediaHolder != null)
                    mediaHolder.onEditBtnAction(open);
            }
            catch (Exception ignored){}
        }
    }

    @Override
    public void showProgress(boolean show)
    {
        if (currentFragment instanceof NewDiscussionUploadFragment)
            currentFragment.showProgress(show);
    }


    /**
     * Validates a geocoded address in order: street, then street number, then locality. The first
     * part that is missing sets its error and stops the checks. Each branch rechecks the confirm
     * button, but only a full address clears the error and stores coordinates on the fragment.
     * Nothing happens when the position holder is absent.
     */
    @Override
    public void setPosition(Address address)
    {
        if (currentFragment instanceof NewDiscussionUploadFragment)
        {
            try
            {
                RecyclerView recyclerView = currentFragment.getNewContentRecycler();
                View view = recyclerView.findViewWithTag(NewContent.ContentType.POSITION);
                NewDiscussionAdapter.ContentMapHolder mapHolder = (NewDiscussionAdapter.ContentMapHolder) recyclerView.findContainingViewHolder(view);

                String locality = address.getLocality();
                String street = address.getThoroughfare();
                String streetCode = address.getSubThoroughfare();
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

                if (mapHolder != null)
                {
                    // With no street, the label is written only when there is a locality, as "Pisa
                    // - (" plus its province and ")". Otherwise the label is not touched.
                    if (street == null || street.isEmpty())
                    {
                        mapHolder.setInputError(getString(R.string.new_content_street_missing));

                        if (locality != null && !locality.isEmpty())
                            mapHolder.setFormEdit(String.format("%s - (%s)", locality, cityHelper.getProvinceForCity(locality)), MapUtil.getAddress(getContext(), address), latLng);

                        currentFragment.checkEnableConfirmBtn();
                    }
                    else
                    {
                        if (streetCode == null || streetCode.isEmpty())
                        {
                            mapHolder.setInputError(getString(R.string.new_content_street_code_missing));
                            // The label is emptied first, then replaced below when a locality
                            // exists. A street with neither number nor locality therefore ends
                            // with an empty label.
                            mapHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), latLng);

                            if (locality != null && !locality.isEmpty())
                                mapHolder.setFormEdit(String.format("%s - %s - (%s)", street, locality, cityHelper.getProvinceForCity(locality)), MapUtil.getAddress(getContext(), address), latLng);

                            currentFragment.checkEnableConfirmBtn();
                        }
                        else
                        {
                            if (locality == null || locality.isEmpty())
                            {
                                mapHolder.setInputError(getString(R.string.new_content_location_missing));
                                mapHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), latLng);
                                currentFragment.checkEnableConfirmBtn();
                            }
                            else
                            {
                                // Street "Via Roma", number "5" and locality "Pisa" give "Via Roma
                                // - 5, - Pisa - (" plus the province and ")".
                                mapHolder.setFormEdit(String.format("%s - %s, - %s - (%s)", street, streetCode, locality, cityHelper.getProvinceForCity(locality)), MapUtil.getAddress(getContext(), address), latLng);
                                mapHolder.resetInputError();
                                // Coordinates reach the fragment only here. The incomplete
                                // branches keep whatever was stored before.
                                currentFragment.setCoordinates(latLng);
                                currentFragment.checkEnableConfirmBtn();
                            }
                        }
                    }
                }
            }
            catch (Exception ignored){}
        }
    }

    public BottomPlayerSheetDialog getBottomPlayerSheetDialog()
    {
        return bottomPlayerSheetDialog;
    }

    /**
     * Shows or hides the media row's edit button, then rechecks the confirm button. Both steps are
     * skipped when the holder is not found.
     */
    @Override
    public void onShowEditMedia(boolean show)
    {
        if (currentFragment instanceof NewDiscussionUploadFragment)
        {
            try
            {
                RecyclerView recyclerView = currentFragment.getNewContentRecycler();
                View v = recyclerView.findViewWithTag(NewContent.ContentType.MEDIA);
                NewDiscussionAdapter.ContentMediaHolder mediaHolder = (NewDiscussionAdapter.ContentMediaHolder) recyclerView.findContainingViewHolder(v);

                if (mediaHolder != null)
                {
                    mediaHolder.onShowEditBtn(show);
                    currentFragment.checkEnableConfirmBtn();
                }
            }
            catch (Exception ignored){}
        }
    }

    /**
     * The press passes through up to three levels. It stops when the player sheet's onBackPressed
     * returns false, then stops again if the fragment's search sheet returns false. Only after
     * both does the default handling run.
     */
    @Override
    public void onBackPressed()
    {
        if (!bottomPlayerSheetDialog.onBackPressed())
            return;

        if (currentFragment instanceof NewDiscussionUploadFragment &&
            !currentFragment.getBottomSearchSheetDialog().onBackPressed())
        {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // When the player sheet reports true on resume, a visibility task with code 1 is posted.
        // Otherwise the player container is hidden but keeps its space.
        if (bottomPlayerSheetDialog.onResume())
            runOnUiThread(new NewDiscussionVisibilityTask(this, 1));
        else
            playerViewContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the player sheet and city helper, hides the action bar, then places the form
     * fragment. The fragment is placed last, so its callbacks find the sheet and helper ready.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_content);
        View progress = findViewById(R.id.progress_container);

        playerViewContainer = findViewById(R.id.player_view_container);

        bottomPlayerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, progress);
        cityHelper = CityHelper.newInstance(this);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        currentFragment = new NewDiscussionUploadFragment();

        getSupportFragmentManager().beginTransaction().
        replace(R.id.activity_content_container,
                currentFragment,
                "NewDiscussionUploadFragment").commit();
    }
}
