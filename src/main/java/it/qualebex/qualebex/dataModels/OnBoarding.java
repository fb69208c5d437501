/*
 * Builds the onboarding pages from string resources: getOnBoardingItemList returns three pages in
 * display order, and only the third has notifications set, which is how that page is told apart.
 */
package it.qualebex.qualebex.dataModels;

import android.content.Context;

import it.qualebex.qualebex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the onboarding. The last page asks to enable notifications.
 */
public class OnBoarding {

	public final String title;
	public final String description;
	public final boolean notifications;

	public OnBoarding(String title, String description, boolean notifications) {
		this.title = title;
		this.description = description;
		this.notifications = notifications;
	}

	/**
	 * The Context resolves the strings, so the texts follow the device's current language; each
	 * call returns a new mutable list, and callers can change it without affecting later calls.
	 */
	public static List<OnBoarding> getOnBoardingItemList(Context context) {
		List<OnBoarding> pages = new ArrayList<>();
		pages.add(new OnBoarding(context.getString(R.string.onboarding_title_1), context.getString(R.string.onboarding_desc_1), false));
		pages.add(new OnBoarding(context.getString(R.string.onboarding_title_2), context.getString(R.string.onboarding_desc_2), false));
		pages.add(new OnBoarding(context.getString(R.string.onboarding_title_3), context.getString(R.string.onboarding_desc_3), true));
		return pages;
	}
}
