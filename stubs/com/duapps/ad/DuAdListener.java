/*
 * Stand-in for the DU Ad Platform native-ad listener.
 */
package com.duapps.ad;

public interface DuAdListener {
    /** The ad failed to load; error is never null. */
    void onError(DuNativeAd ad, AdError error);

    /** The ad loaded. */
    void onAdLoaded(DuNativeAd ad);

    /** The ad was clicked. */
    void onClick(DuNativeAd ad);
}
