// Stand-in for the ad library's request (not served; ads are not rebuilt).
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
