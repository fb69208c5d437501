/*
 * Writes the message of every failed ad load to the error log under the adLoader tag, and takes no
 * other action on failure.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadErrorListener extends AdListener {
    @Override // com.google.android.gms.ads.AdListener
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.e("adLoader", "error :" + loadAdError.getMessage());
    }
}
