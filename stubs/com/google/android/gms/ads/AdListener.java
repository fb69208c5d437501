// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served
// here: the listener of an ad load. No ad ever fills, so only the failure is called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
