/*
 * Walks a new user through intro pages in a ViewPager that the adapter's buttons drive through
 * OnBoardingEventListener. "Continue" moves forward one page. While the consent tool still needs
 * consent, it asks for consent instead. When consent changes, the app's launch intent is started
 * and a delayed runnable is posted. A static flag then makes onResume jump to the remembered
 * pendingPage. Skip records that onboarding was shown and opens sign-in.
 */
package it.qualebex.qualebex.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.iubenda.iab.IubendaCMP;
import com.iubenda.iab.IubendaCMPChangeListener;
import com.rd.PageIndicatorView;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.dataAdapters.OnBoardingAdapter;
import it.qualebex.qualebex.dataModels.OnBoarding;
import it.qualebex.qualebex.ui.listener.OnBoardingEventListener;
import it.qualebex.qualebex.ui.utils.AppInfo;

import java.util.ArrayList;
import java.util.List;

import runnables.DelayedRefreshRunnable;

public class OnBoardingActivity extends PermissionsActivity implements OnBoardingEventListener,
		IubendaCMPChangeListener {

	public static final int initialValue = 0;
	public PushNotificationCtrl pushNotificationCtrl;
	public ViewPager viewPager;
	/**
	 * Page to jump to after returning from the consent flow; it is set to one past the current
	 * page.
	 */
	public int pendingPage;

	@Override
	public void enableNotification() {
		// Android 13 and later ask for the post-notifications permission first; older versions
		// enable push directly with a finish listener.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			requestPermissionCallback(new OnBoardingPermissionRequest(OnBoardingActivity.this,
					new String[]{Manifest.permission.POST_NOTIFICATIONS}));
		else
			pushNotificationCtrl.enableNotifications(new OnBoardingFinishListener(OnBoardingActivity.this));
	}

	@Override
	public void onConsentChanged() {
		// Consent analytics start only once consent is no longer needed; the flag tells onResume
		// to advance the pager.
		if (!IubendaCMP.shouldGetConsent()) {
			MainAppLauncher app = (MainAppLauncher) getContext().getApplicationContext();
			app.initConsentAnalytics();
			MainAppLauncher.setIsNavigateFromCMP(true);
		}
		Context context = OnBoardingActivity.this;
		Intent launchIntent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		context.startActivity(launchIntent);
		// Posted on the main looper 300 ms after relaunching, with index 14.
		new Handler(Looper.getMainLooper()).postDelayed(new DelayedRefreshRunnable(this, 14), 300);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onboarding);
		viewPager = findViewById(R.id.pager);
		// A freshly created pager is at item 0, so this starts as 1.
		pendingPage = viewPager.getCurrentItem() + 1;
		List<OnBoarding> onBoardingList = new ArrayList<>(OnBoarding.getOnBoardingItemList(getContext()));
		OnBoardingAdapter onBoardingAdapter = new OnBoardingAdapter(onBoardingList, this);
		viewPager.beginFakeDrag();
		viewPager.setAdapter(onBoardingAdapter);
		viewPager.setPageTransformer(false, new com.google.android.exoplayer2.IndexedPageTransformer(25));
		pushNotificationCtrl = new PushNotificationCtrl(this);
		// The app start count is sent as the label of the first onboarding event.
		int startCount = new AppInfo(this).startsCount();
		MainAppLauncher app = (MainAppLauncher) getApplicationContext();
		app.getAnalytics().trackEvent(0, 0, String.valueOf(startCount));
	}

	@Override
	public void onSkipButton() {
		// Only a skip from page index 1 logs this extra event.
		if (viewPager.getCurrentItem() == 1) {
			MainAppLauncher app = (MainAppLauncher) getApplicationContext();
			app.getAnalytics().trackEvent(0, 1, "0");
		}
		// apply writes the flag asynchronously. finish removes onboarding from the back stack once
		// sign-in is opened.
		new PreferencesCtrl(getContext()).getEditor().putBoolean("SHOWED_ON_BOARDING", true).apply();
		SignActivity.openSign(getContext(), true, false);
		finish();
	}


	public static void openIntro(Context context) {
		Intent starter = new Intent(context, OnBoardingActivity.class);
		context.startActivity(starter);
	}

	@Override
	public void onBackPressed() {
		// While consent is pending, back behaves normally.
		if (IubendaCMP.isInitialized() && IubendaCMP.shouldGetConsent())
			super.onBackPressed();
		else {
			// On the first page this is -1, below initialValue, so the default back handling runs.
			int position = viewPager.getCurrentItem() - 1;
			if (position < initialValue)
				super.onBackPressed();
			viewPager.setCurrentItem(position, true);
		}
	}

	@Override
	public void onContinue() {
		if (IubendaCMP.isInitialized() && IubendaCMP.shouldGetConsent())
			IubendaCMP.askConsent(this);
		else {
			// With the pager on page 2, pendingPage becomes 3 and the pager scrolls there. If
			// consent is asked instead, pendingPage keeps its last value.
			pendingPage = viewPager.getCurrentItem() + 1;
			if (pendingPage > initialValue)
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onPostCreate, so consent changes stop reaching a
		// destroyed activity.
		IubendaCMP.unregisterChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		IubendaCMP.registerChangeListener(this);
	}

	@Override
	public void onResume() {
		// The flag is cleared before moving so later resumes do not jump again.
		if (MainAppLauncher.isIsNavigateFromCMP() && IubendaCMP.isInitialized() && !IubendaCMP.shouldGetConsent()) {
			MainAppLauncher.setIsNavigateFromCMP(false);
			viewPager.setCurrentItem(pendingPage, true);
		}
		super.onResume();
	}

	@Override
	public void setViewPager(PageIndicatorView indicatorView) {
		indicatorView.setViewPager(viewPager);
	}
}
