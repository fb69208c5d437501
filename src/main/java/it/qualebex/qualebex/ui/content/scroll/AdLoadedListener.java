/*
 * Receives each loaded native ad and, only when the ad has body text, logs that text and stores
 * the ad as an AdmobItem at index 5 of the shared scroll item list. Ads without a body are
 * dropped. The type given to the constructor picks a switch branch, but both branches do the same
 * work.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final int type;

    public final ScrollPresenter.ScrollItems scrollItems;

    public AdLoadedListener(ScrollPresenter.ScrollItems scrollItems, int type) {
        this.type = type;
        this.scrollItems = scrollItems;
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        switch (this.type) {
            case 0:
                if (nativeAd.getBody() != null) {
                    Log.d("adLoader", nativeAd.getBody());
                    // The index is fixed at 5, so every accepted ad goes to the same place in the
                    // list.
                    this.scrollItems.set(5, new AdmobHolder.AdmobItem(nativeAd));
                    break;
                }
                break;
            default:
                if (nativeAd.getBody() != null) {
                    Log.d("adLoader", nativeAd.getBody());
                    this.scrollItems.set(5, new AdmobHolder.AdmobItem(nativeAd));
                    break;
                }
                break;
        }
    }
}
