/*
 * Loads ads through the mobile ads SDK: a banner view gets a new empty request. showInterstitial
 * builds an interstitial on the stored context and loads it, keeping it in a public field that
 * callers can inspect.
 */
package jalnolin.joze.ahkaf.AdMob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {

    private final Context context;
    public InterstitialAd interstitialAd;

    public AdManager(Context context) {
        this.context = context;
    }

    public void showAdmobBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitial() {
        // Each call replaces any earlier interstitial with a new one.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
