/*
 * Stand-in for the AppLovin native ad load listener.
 */
package com.applovin.nativeAds;

import java.util.List;

public interface AppLovinNativeAdLoadListener {
    /** The ads loaded (elements are AppLovinNativeAd). */
    void onNativeAdsLoaded(List ads);

    /** The load failed with errorCode. */
    void onNativeAdsFailedToLoad(int errorCode);
}
