/*
 * Runs a two-step flow for creating a content item: a type-selection fragment first, then an
 * upload form for the chosen type, each swapped into the same container. The form calls back
 * through the listener interfaces, and the activity forwards each call to the form fragment or to
 * a RecyclerView row found by tag. The field currentFragment records which step is showing. Each
 * forwarding method acts only while that field holds the form fragment. onCreate must run first,
 * because it builds the player sheet and city helper that the later handlers dereference.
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

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.util.Locale;

@SuppressWarnings("ConstantConditions")
public class NewContentActivity extends PermissionsActivity implements UploadListener, NewTypeUploadEventListener, BottomPlayerSheetListener
{
    /**
     * Replaced by showTypeUploadFragment and uploadNewContent. Every cast is preceded by an
     * instanceof check, so callbacks that arrive during type selection are ignored.
     */
    public CoreFragment currentFragment;
    /**
     * Supplies the province appended after a locality in setPosition; created in onCreate.
     */
    public CityHelper cityHelper;
    public View playerViewContainer;
    /**
     * Built in onCreate. onBackPressed and onResume use it without a null check, so they rely on
     * onCreate having run.
     */
    public BottomPlayerSheetDialog bottomPlayerSheetDialog;

    /**
     * Hides the action bar and passes the CONTENT type name under TYPE_KEY. It replaces whatever
     * occupies the container, which is also how the back press returns here from the form.
     */
    public final void showTypeUploadFragment()
    {
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        currentFragment = new NewTypeUploadFragment();
        Bundle args = new Bundle();
        args.putString("TYPE_KEY", UploadFragment.UploadType.CONTENT.name());
        currentFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().
        replace(R.id.activity_content_container,
                currentFragment,
                "NewTypeUploadFragment").commit();
    }

    /**
     * Replaces the container with the form, passing title and type as TITLE and ID_KEY, then logs
     * an analytics event. The label lowercases the type with the root locale, so the result
     * ignores the device language, and turns each space into an underscore: "Road Works" becomes
     * "road_works_reports_start".
     */
    @Override
    public void uploadNewContent(String title, String type)
    {
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        currentFragment = new NewContentUploadFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("ID_KEY", type);
        currentFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().
        replace(R.id.activity_content_container,
                currentFragment,
                "NewContentUploadFragment").commit();

        ((MainAppLauncher)getApplicationContext())
        .getAnalytics()
        .trackEvent(11,
                27,
                String.format("%s_reports_start", type.toLowerCase(Locale.ROOT).replaceAll(" ", "_")));
    }

    /**
     * Starts this activity with a plain intent that carries no extras.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, NewContentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void checkIsFormError(NewContentError error)
    {
        if (currentFragment instanceof NewContentUploadFragment)
            ((NewContentUploadFragment)currentFragment).checkIsFormError(error);
    }

    /**
     * Both player callbacks post a visibility task through runOnUiThread, so the view change runs
     * on the UI thread whichever thread reports the event. Each callback passes its own code to
     * the task.
     */
    @Override
    public void onPlayerStop()
    {
        runOnUiThread(new NewContentVisibilityTask(this, 1));
    }

    @Override
    public void onPlaying(boolean isPlaying)
    {
        runOnUiThread(new NewContentVisibilityTask(this, 2));
    }

    /**
     * Finds the media row by its MEDIA tag and passes the open flag to its holder. If no holder is
     * found the call does nothing, and any exception is swallowed.
     */
    @Override
    public void onEditMediaType(boolean open)
    {
        if (currentFragment instanceof NewContentUploadFragment)
        {
            try
            {
                RecyclerView recyclerView = ((NewContentUploadFragment)currentFragment).getNewContentRecycler();
                View v = recyclerView.findViewWithTag(NewContent.ContentType.MEDIA);
                NewContentAdapter.ContentMediaHolder mediaHolder = (NewContentAdapter.ContentMediaHolder)recyclerView.findContainingViewHolder(v);

                if (mediaHolder != null)
                    mediaHolder.onEditBtnAction(open);
            }
            catch (Exception ignored){}
        }
    }

    @Override
    public void showProgress(boolean show)
    {
        if (currentFragment instanceof NewContentUploadFragment)
            ((NewContentUploadFragment)currentFragment).showProgress(show);
    }


    /**
     * Checks a geocoded address in order: street, then street number, then locality. The first
     * part that is missing sets its own error on the position row. Only a complete address clears
     * the error and stores coordinates, and every branch ends with a recheck of the confirm
     * button.
     */
    @Override
    public void setPosition(Address address)
    {
        if (currentFragment instanceof NewContentUploadFragment)
        {
            try
            {
                RecyclerView recyclerView = ((NewContentUploadFragment)currentFragment).getNewContentRecycler();
                View view = recyclerView.findViewWithTag(NewContent.ContentType.POSITION);
                NewContentAdapter.ContentMapHolder mapHolder = (NewContentAdapter.ContentMapHolder)recyclerView.findContainingViewHolder(view);

                // Street comes from the thoroughfare and the number from the sub-thoroughfare. The
                // checks below treat null and empty alike.
                String locality = address.getLocality();
                String street = address.getThoroughfare();
                String streetCode = address.getSubThoroughfare();
                LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

                // With no position holder, nothing is updated, not even the confirm button.
                if (mapHolder != null)
                {
                    // With no street, the label is set only when a locality exists, as the
                    // locality followed by its province in brackets. Otherwise setFormEdit is not
                    // called.
                    if (street == null || street.isEmpty())
                    {
                        mapHolder.setInputError(getString(R.string.new_content_street_missing));

                        if (locality != null && !locality.isEmpty())
                            mapHolder.setFormEdit(String.format("%s - (%s)", locality, cityHelper.getProvinceForCity(locality)), MapUtil.getAddress(getContext(), address), latLng);

                        ((NewContentUploadFragment)currentFragment).checkEnableConfirmBtn();
                    }
                    else
                    {
                        // With a street but no number, the label is first cleared and then
                        // overwritten only when a locality exists. A missing locality therefore
                        // leaves the label empty.
                        if (streetCode == null || streetCode.isEmpty())
                        {
                            mapHolder.setInputError(getString(R.string.new_content_street_code_missing));
                            mapHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), latLng);

                            if (locality != null && !locality.isEmpty())
                                mapHolder.setFormEdit(String.format("%s - %s - (%s)", street, locality, cityHelper.getProvinceForCity(locality)), MapUtil.getAddress(getContext(), address), latLng);

                            ((NewContentUploadFragment)currentFragment).checkEnableConfirmBtn();
                        }
                        else
                        {
                            if (locality == null || locality.isEmpty())
                            {
                                mapHolder.setInputError(getString(R.string.new_content_location_missing));
                                mapHolder.setFormEdit("", MapUtil.getAddress(getContext(), address), latLng);
                                ((NewContentUploadFragment)currentFragment).checkEnableConfirmBtn();
                            }
                            else
                            {
                                // For street "Via Roma", number "5" and locality "Pisa", the label
                                // reads "Via Roma - 5, - Pisa - " followed by the province from
                                // cityHelper.
                                mapHolder.setFormEdit(String.format("%s - %s, - %s - %s", street, streetCode, locality, cityHelper.getProvinceForCity(locality)), MapUtil.getAddress(getContext(), address), latLng);
                                // Only this branch clears the row error and passes coordinates to
                                // the fragment. The partial branches leave any earlier coordinates
                                // untouched.
                                mapHolder.resetInputError();
                                ((NewContentUploadFragment)currentFragment).setCoordinates(latLng);
                                ((NewContentUploadFragment)currentFragment).checkEnableConfirmBtn();
                            }
                        }
                    }
                }
            }
            catch (Exception ignored){}
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public BottomPlayerSheetDialog getBottomPlayerSheetDialog()
    {
        return bottomPlayerSheetDialog;
    }

    /**
     * Toggles the media row's edit button, then rechecks the confirm button. The recheck is
     * skipped when no media holder is found.
     */
    @Override
    public void onShowEditMedia(boolean show)
    {
        if (currentFragment instanceof NewContentUploadFragment)
        {
            try
            {
                RecyclerView recyclerView = ((NewContentUploadFragment)currentFragment).getNewContentRecycler();
                View v = recyclerView.findViewWithTag(NewContent.ContentType.MEDIA);
                NewContentAdapter.ContentMediaHolder mediaHolder = (NewContentAdapter.ContentMediaHolder)recyclerView.findContainingViewHolder(v);

                if (mediaHolder != null)
                {
                    mediaHolder.onShowEditBtn(show);
                    ((NewContentUploadFragment)currentFragment).checkEnableConfirmBtn();
                }
            }
            catch (Exception ignored){}
        }
    }

    /**
     * The player sheet sees the press first, and when its onBackPressed returns false the press
     * ends there. Otherwise the form step goes back to type selection, and only type selection
     * falls through to the default handling.
     */
    @Override
    public void onBackPressed()
    {
        if (!bottomPlayerSheetDialog.onBackPressed())
            return;

        if (currentFragment instanceof NewContentUploadFragment)
            showTypeUploadFragment();
        else
            super.onBackPressed();
    }

    /**
     * If the player sheet's onResume returns true, a visibility task with code 0 is posted.
     * Otherwise the player container is made invisible, which still keeps its layout space.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (bottomPlayerSheetDialog.onResume())
            runOnUiThread(new NewContentVisibilityTask(this, 0));
        else
            playerViewContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the player sheet over the player and progress views and creates the city helper
     * before showing type selection. Both must exist before any fragment callback or resume
     * handler runs.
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
        showTypeUploadFragment();
    }
}
