/*
 * Stand-in for the MoPub interstitial. Ads never fill: load() ends in onInterstitialFailed, and it
 * is never ready to show.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

public class MoPubInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads: there is no ad network, so every load reports "no fill". */
    public void load() {
        Log.d("MoPubInterstitial", "load " + adUnitId + ": no fill");
        if (listener != null) {
            // Fails synchronously inside load(); MoPub reports the outcome later, after its ad
            // request.
            listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
        }
    }

    public boolean isReady() {
        return false;
    }

    /** Shows the interstitial if one is ready; none ever is. */
    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
