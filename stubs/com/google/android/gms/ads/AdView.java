// Stand-in for the ad library's banner view (not served; ads are not rebuilt):
// it shows and contacts nothing, and keeps the request it is handed.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }

    /**
     * Never resets after loadAd, unlike the SDK's in-flight flag.
     */
    public boolean isLoading() {
        return request != null;
    }
}
