// Stand-in for the ad library's interstitial (not served; ads are not rebuilt):
// it shows and contacts nothing, and keeps the request it is handed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }

    /**
     * Unlike the SDK, never resets after loadAd.
     */
    public boolean isLoading() {
        return request != null;
    }
}
