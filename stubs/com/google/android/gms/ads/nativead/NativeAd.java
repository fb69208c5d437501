// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): a native ad. The
// stand-in never fills, so no instance is made.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract String getBody();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
