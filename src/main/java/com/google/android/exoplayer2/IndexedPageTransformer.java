package com.google.android.exoplayer2;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer, dispatching on index.
 * 25: OnBoardingActivity's pages, which fade as they slide out.
 */
public final class IndexedPageTransformer implements ViewPager.PageTransformer {

	public final int index;

	public IndexedPageTransformer(int index) {
		this.index = index;
	}

	@Override
	public void transformPage(View page, float position) {
		switch (index) {
			case 25:
				page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
				break;
			default:
				throw new IllegalArgumentException("IndexedPageTransformer: no transform for index " + index);
		}
	}
}
