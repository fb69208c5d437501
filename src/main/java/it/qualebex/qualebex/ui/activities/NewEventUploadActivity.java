/*
 * Hosts the event upload form as a single fragment added in onCreate, and offers a static start
 * helper. The form reports validation errors, progress, media edits and a chosen address through
 * the listener interfaces. The activity forwards each of these to the fragment or to a
 * RecyclerView holder located by tag, swallowing any exception on the holder paths. The player
 * sheet created in onCreate is checked first on resume and on back.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.MapUtil;

public class NewEventUploadActivity extends PermissionsActivity implements UploadListener, BottomPlayerSheetListener
{
    /**
     * Declared with the form's own type, so each instanceof check below acts as a null guard.
     */
    public NewEventUploadFragment currentFragment;
    /**
     * Looks up the province appended to a locality when the address label is built.
     */
    public CityHelper cityHelper;
    public View playerViewContainer;
    /**
     * Set in onCreate. onBackPressed and onResume use it directly, so they depend on onCreate
     * having run.
     */
    public BottomPlayerSheetDialog bottomPlayerSheetDialog;

    @Override
    public void checkIsFormError(NewContentError error)
    {
        if (currentFragment instanceof NewEventUploadFragment)
            currentFragment.checkIsFormError(error);
    }

    /**
     * Posts a visibility task with code 1 on the UI thread, and onPlaying posts code 0, whichever
     * thread reports the event.
     */
    @Override
    public void onPlayerStop()
    {
        runOnUiThread(new NewEventUploadVisibilityTask(this, 1));
    }

    @Override
    public void onPlaying(boolean isPlaying)
    {
        runOnUiThread(new NewEventUploadVisibilityTask(this, 0));
    }

    /**
     * Finds the row tagged MEDIA and passes it the open flag. With no holder nothing changes, and
     * any exception is dropped.
     */
    @Override
    public void onEditMediaType(boolean open)
    {
        if (currentFragment instanceof NewEventUploadFragment)
        {
            try
            {
                RecyclerView recyclerView = currentFragment.getNewContentRecycler();
                View v = recyclerView.findViewWithTag(NewContent.ContentType.MEDIA);
                NewEventAdapter.ContentMediaHolder mediaHolder = (NewEventAdapter.ContentMediaHolder) recyclerView.findContainingViewHolder(v);

                if (mediaHolder != null)
                    mediaHolder.onEditBtnAction(open);
            }
            catch (Exception ignored){}
        }
    }

    @Override
    public void showProgress(boolean show)
    {
        if (currentFragment instanceof NewEventUploadFragment)
            currentFragment.showProgress(show);
    }


    /**
     * Checks street, then street number, then locality, in that order. The first part that is
     * missing sets its error message on the position row. Only a complete address clears that
     * error and gives the coordinates to the fragment, while every branch rechecks the confirm
     * button. If the position holder is absent, nothing runs.
     */
    @Override
    public void setPosition(Address address)
    {
        if (currentFragment instanceof NewEventUploadFragment)
        {
            try
            {
                RecyclerView recyclerView = currentFragment.getNewContentRecycler();
                View view = recyclerView.findViewWithTag(NewContent.ContentType.POSITION);
                NewEventAdapter.ContentMapHolder mapHolder = (NewEventAdapter.ContentMapHolder) recyclerView.findContainingViewHolder(view);

                String locality = address.getLocality();
                String street = address.getThoroughfare();
                String streetCode = address.getSubThoroughfare();
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

                if (mapHolder != null)
                {
                    if (street == null || street.isEmpty())
                    {
                        mapHolder.setInputError(getString(R.string.new_content_street_missing));

                        // A street-less address still shows the locality with its province in
                        // brackets when a locality exists. Without a locality, setFormEdit is
                        // skipped.
                        if (locality != null && !locality.isEmpty())
                            mapHolder.setFormEdit(String.format("%s - (%s)", locality, cityHelper.getProvinceForCity(locality)), MapUtil.getAddress(getContext(), address), latLng);

                        currentFragment.checkEnableConfirmBtn();
                    }
                    else
                    {
                        if (streetCode == null || streetCode.isEmpty())
                        {
                            mapHolder.setInputError(getString(R.string.new_content_street_code_missing));
                            // The label is cleared, then rewritten as street, locality and
                            // province only when a locality exists. Otherwise it stays empty.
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
                                // For "Via Roma", "5" and "Pisa" the label is "Via Roma - 5, -
                                // Pisa - (" plus the province and ")".
                                mapHolder.setFormEdit(String.format("%s - %s, - %s - (%s)", street, streetCode, locality, cityHelper.getProvinceForCity(locality)), MapUtil.getAddress(getContext(), address), latLng);
                                mapHolder.resetInputError();
                                // Only a complete address stores coordinates. The other branches
                                // leave earlier ones in place.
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
     * Toggles the edit button of the MEDIA row and rechecks the confirm button. When no holder is
     * found, neither happens.
     */
    @Override
    public void onShowEditMedia(boolean show)
    {
        if (currentFragment instanceof NewEventUploadFragment)
        {
            try
            {
                RecyclerView recyclerView = currentFragment.getNewContentRecycler();
                View v = recyclerView.findViewWithTag(NewContent.ContentType.MEDIA);
                NewEventAdapter.ContentMediaHolder mediaHolder = (NewEventAdapter.ContentMediaHolder) recyclerView.findContainingViewHolder(v);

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
     * The player sheet handles the press first, and a false result ends it. Next the form's search
     * sheet is asked, and a false result ends it too. Only then does the default handling run.
     */
    @Override
    public void onBackPressed()
    {
        if (!bottomPlayerSheetDialog.onBackPressed())
            return;

        if (currentFragment instanceof NewEventUploadFragment &&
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

        // Code 2 is posted when the player sheet's onResume returns true. Otherwise the player
        // container becomes invisible while keeping its layout space.
        if (bottomPlayerSheetDialog.onResume())
            runOnUiThread(new NewEventUploadVisibilityTask(this, 2));
        else
            playerViewContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates the player sheet and city helper before hiding the action bar and adding the form.
     * Any fragment callback then finds both ready.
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

        currentFragment = new NewEventUploadFragment();

        getSupportFragmentManager().beginTransaction().
        replace(R.id.activity_content_container,
                currentFragment,
                "NewEventUploadFragment").commit();
    }

    /**
     * Opens this activity from any context with an intent that carries no extras.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, NewEventUploadActivity.class);
        context.startActivity(intent);
    }
}
