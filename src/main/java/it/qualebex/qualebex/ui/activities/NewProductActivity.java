/*
 * Runs a two-step product upload flow inside one container. A type picker fragment is shown first;
 * choosing a type in it swaps in a product form for that type, and back from the form returns to
 * the picker. contentFragment always points at whichever of the two is on screen, so the listener
 * callbacks forward work to the form only while it is the one shown. The form's list rows are
 * looked up by their view tags to edit media or fill in a chosen address. Bottom player sheet
 * events become visibility tasks posted to the UI thread.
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
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.util.Locale;

public class NewProductActivity extends PermissionsActivity implements UploadListener,
		NewTypeUploadEventListener, BottomPlayerSheetListener {

	/**
	 * The fragment currently placed in the container; each switch replaces it, so instanceof
	 * checks on it tell which step is active.
	 */
	public CoreFragment contentFragment;
	public BottomPlayerSheetDialog bottomPlayerSheetDialog;
	public View playerViewContainer;
	public CityHelper cityHelper;

	/**
	 * Clears any form and puts the picker back in the container, passing PRODUCT's enum name under
	 * TYPE_KEY.
	 */
	public final void showTypeUploadFragment() {
		if (getSupportActionBar() != null)
			getSupportActionBar().hide();
		contentFragment = new NewTypeUploadFragment();
		Bundle bundle = new Bundle();
		bundle.putString("TYPE_KEY", UploadFragment.UploadType.PRODUCT.name());
		contentFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_content_container, contentFragment, "NewTypeUploadFragment").commit();
	}

	@Override
	public void uploadNewContent(String typeTitle, String typeTitleId) {
		if (getSupportActionBar() != null)
			getSupportActionBar().hide();
		contentFragment = new NewProductUploadFragment();
		Bundle bundle = new Bundle();
		bundle.putString("TITLE", typeTitle);
		bundle.putString("ID_KEY", typeTitleId);
		contentFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_content_container, contentFragment, "NewProductUploadFragment").commit();
		((MainAppLauncher) getApplicationContext()).getAnalytics()
				.trackEvent(11, 27, String.format("%s_ads_and_deals_start", typeTitleId.toLowerCase(Locale.ROOT).replaceAll(" ", "_")));
	}

	public static void start(Context context) {
		Intent starter = new Intent(context, NewProductActivity.class);
		context.startActivity(starter);
	}

	@Override
	public void checkIsFormError(NewContentError error) {
		if (contentFragment instanceof NewProductUploadFragment)
			((NewProductUploadFragment) contentFragment).checkIsFormError(error);
	}

	@Override
	public void showProgress(boolean show) {
		if (contentFragment instanceof NewProductUploadFragment)
			((NewProductUploadFragment) contentFragment).showProgress(show);
	}

	public BottomPlayerSheetDialog getBottomPlayerSheetDialog() {
		return bottomPlayerSheetDialog;
	}

	@Override
	public void onBackPressed() {
		// The player sheet sees the press first; when it returns false the press is consumed here.
		// Otherwise back from the form returns to the picker instead of leaving the activity.
		if (!bottomPlayerSheetDialog.onBackPressed())
			return;
		if (contentFragment instanceof NewProductUploadFragment)
			showTypeUploadFragment();
		else
			super.onBackPressed();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_content);
		// The player sheet needs both containers, so they are looked up before it is built. The
		// picker is shown last, once the layout exists.
		View progressContainer = findViewById(R.id.progress_container);
		playerViewContainer = findViewById(R.id.player_view_container);
		bottomPlayerSheetDialog = new BottomPlayerSheetDialog(playerViewContainer, progressContainer);
		cityHelper = CityHelper.newInstance(this);
		showTypeUploadFragment();
	}

	@Override
	public void onEditMediaType(boolean show) {
		if (contentFragment instanceof NewProductUploadFragment) {
			// The media row is found by its MEDIA tag. If the row is not laid out, findViewWithTag
			// gives null; that and any wrong cast end up in the empty catch, so the call does
			// nothing.
			try {
				RecyclerView recyclerView = ((NewProductUploadFragment) contentFragment).getNewContentRecycler();
				NewProductAdapter.ContentMediaHolder holder = (NewProductAdapter.ContentMediaHolder) recyclerView
						.findContainingViewHolder(recyclerView.findViewWithTag(NewContent.ContentType.MEDIA));
				if (holder != null)
					holder.onEditBtnAction(show);
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public void onPlayerStop() {
		// Stop, resume and playing each post a task with their own code (0, 1 and 2); onPlaying
		// ignores the buffering flag.
		runOnUiThread(new NewProductVisibilityTask(this, 0));
	}

	@Override
	public void onPlaying(boolean isBufferingOrBuffered) {
		runOnUiThread(new NewProductVisibilityTask(this, 2));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The sheet's onResume result picks between posting the visibility task and hiding the
		// player container outright.
		if (bottomPlayerSheetDialog.onResume())
			runOnUiThread(new NewProductVisibilityTask(this, 1));
		else
			playerViewContainer.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onShowEditMedia(boolean show) {
		if (contentFragment instanceof NewProductUploadFragment) {
			try {
				RecyclerView recyclerView = ((NewProductUploadFragment) contentFragment).getNewContentRecycler();
				NewProductAdapter.ContentMediaHolder holder = (NewProductAdapter.ContentMediaHolder) recyclerView
						.findContainingViewHolder(recyclerView.findViewWithTag(NewContent.ContentType.MEDIA));
				if (holder != null) {
					// The media row's state changed, so the form re-checks whether its confirm
					// button may be enabled.
					holder.onShowEditBtn(show);
					((NewProductUploadFragment) contentFragment).checkEnableConfirmBtn();
				}
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public void setPosition(Address address) {
		if (contentFragment instanceof NewProductUploadFragment) {
			try {
				RecyclerView recyclerView = ((NewProductUploadFragment) contentFragment).getNewContentRecycler();
				NewProductAdapter.ContentMapHolder holder = (NewProductAdapter.ContentMapHolder) recyclerView
						.findContainingViewHolder(recyclerView.findViewWithTag(NewContent.ContentType.POSITION));
				String locality = address.getLocality();
				String thoroughfare = address.getThoroughfare();
				String subThoroughfare = address.getSubThoroughfare();
				LatLng coordinates = new LatLng(address.getLatitude(), address.getLongitude());
				// Address fields are read before this check, so a null address throws and is
				// swallowed by the catch rather than returning here.
				if (holder == null)
					return;
				// With no street, the row text is "locality - (province)" when a locality is known
				// and is left unchanged otherwise.
				if (thoroughfare == null || thoroughfare.isEmpty()) {
					holder.setInputError(getString(R.string.new_content_street_missing));
					if (locality != null && !locality.isEmpty())
						holder.setFormEdit(String.format("%s - (%s)", locality, cityHelper.getProvinceForCity(locality)), MapUtil.getAddress(getContext(), address), coordinates);
					((NewProductUploadFragment) contentFragment).checkEnableConfirmBtn();
				} else if (subThoroughfare == null || subThoroughfare.isEmpty()) {
					holder.setInputError(getString(R.string.new_content_street_code_missing));
					// The text is first cleared, then replaced with "street - locality -
					// (province)" if a locality exists, so a stale value never stays.
					holder.setFormEdit("", MapUtil.getAddress(getContext(), address), coordinates);
					if (locality != null && !locality.isEmpty())
						holder.setFormEdit(String.format("%s - %s - (%s)", thoroughfare, locality, cityHelper.getProvinceForCity(locality)), MapUtil.getAddress(getContext(), address), coordinates);
					((NewProductUploadFragment) contentFragment).checkEnableConfirmBtn();
				} else if (locality == null || locality.isEmpty()) {
					holder.setInputError(getString(R.string.new_content_location_missing));
					holder.setFormEdit("", MapUtil.getAddress(getContext(), address), coordinates);
					((NewProductUploadFragment) contentFragment).checkEnableConfirmBtn();
				} else {
					// For street "Main St", number "5" and locality "Springfield", the text reads
					// "Main St - 5, - Springfield - (province)", with the province taken from
					// cityHelper.
					holder.setFormEdit(String.format("%s - %s, - %s - (%s)", thoroughfare, subThoroughfare, locality, cityHelper.getProvinceForCity(locality)),
							MapUtil.getAddress(getContext(), address), coordinates);
					holder.resetInputError();
					((NewProductUploadFragment) contentFragment).setCoordinates(coordinates);
					((NewProductUploadFragment) contentFragment).checkEnableConfirmBtn();
				}

			} catch (Exception ignored) {
			}
		}
	}
}
