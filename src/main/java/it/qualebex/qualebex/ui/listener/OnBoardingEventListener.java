package it.qualebex.qualebex.ui.listener;

import com.rd.PageIndicatorView;

/**
 * The buttons of the onboarding pages, implemented by OnBoardingActivity.
 */
public interface OnBoardingEventListener {

	void enableNotification();

	void onSkipButton();

	void onContinue();

	/**
	 * Joins a page's indicator to the pager.
	 */
	void setViewPager(PageIndicatorView indicatorView);
}
