package it.qualebex.qualebex.ui.content.scroll;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A native ad placed among the blocks once it has loaded.
 */
public class AdmobHolder {

	public static class AdmobItem extends ScrollPresenter.ScrollItem {
		public final NativeAd nativeAd;

		public AdmobItem(NativeAd nativeAd) {
			this.nativeAd = nativeAd;
		}
	}
}
