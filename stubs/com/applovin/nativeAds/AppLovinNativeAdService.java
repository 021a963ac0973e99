/*
 * Stand-in for the AppLovin native ad service (the app never names its type). Ads never fill:
 * every load ends in the listener's failure callback.
 */
package com.applovin.nativeAds;

import android.util.Log;

public class AppLovinNativeAdService {
    public static final int NO_FILL = 204;

    /** Loads count ads: there is no ad network, so every load reports "no fill". */
    public void loadNativeAds(int count, AppLovinNativeAdLoadListener listener) {
        Log.d("AppLovin", "load " + count + " native ads: no fill");
        // Fails at once on the caller's thread, while the SDK's service requests ads over the
        // network.
        listener.onNativeAdsFailedToLoad(NO_FILL);
    }
}
