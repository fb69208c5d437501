/*
 * Feeds a ViewPager with one onboarding page per OnBoarding item, inflating item_onboarding and
 * wiring its buttons to OnBoardingEventListener. A page's action button calls enableNotification
 * when its notifications flag is set and onContinue otherwise, and Skip calls onSkipButton. Pages
 * are added to the container when instantiated and removed when destroyed, and the returned view
 * is its own page key.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.OnBoarding;
import it.qualebex.qualebex.ui.listener.OnBoardingEventListener;

import java.util.List;

/**
 * The onboarding pages: title, description, page dots, Continue (or Enable notifications on the
 * last page) and Skip.
 */
public class OnBoardingAdapter extends PagerAdapter {

	public final List<OnBoarding> pages;
	public final OnBoardingEventListener listener;

	public OnBoardingAdapter(List<OnBoarding> pages, OnBoardingEventListener listener) {
		this.pages = pages;
		this.listener = listener;
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		OnBoarding page = pages.get(position);
		View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_onboarding, container, false);
		((TextView) view.findViewById(R.id.onboarding_title)).setText(page.title);
		((TextView) view.findViewById(R.id.onboarding_desc)).setText(page.description);
		TextView action = view.findViewById(R.id.onboarding_action);
		action.setText(page.notifications ? R.string.onboarding_enable_notifications : R.string.onboarding_continue);
		action.setOnClickListener(v -> {
			if (page.notifications) listener.enableNotification();
			else listener.onContinue();
		});
		view.findViewById(R.id.onboarding_skip).setOnClickListener(v -> listener.onSkipButton());
		// Runs for every instantiated page, so the listener receives each page's indicator in
		// turn, the latest call being for the page built most recently.
		listener.setViewPager(view.findViewById(R.id.onboarding_indicator));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		// Removes exactly the view returned by instantiateItem, which works because that view is
		// also the key.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		// Key and view are the same object, so comparing identity is enough.
		return view == object;
	}
}
