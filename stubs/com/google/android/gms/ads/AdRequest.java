// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): an ad request.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
