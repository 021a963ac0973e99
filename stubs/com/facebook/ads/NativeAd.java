/*
 * Stand-in for the Facebook Audience Network native ad. Ads never fill: loadAd() ends in the
 * listener's onError with a non-null error, and the ad's texts stay empty.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private static final String TAG = "FbNativeAd";

    protected final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Sets the ad listener. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads: there is no ad network, so every load reports "no fill". */
    public void loadAd() {
        Log.d(TAG, "load " + placementId + ": no fill");
        if (listener != null) {
            // Calls back synchronously, before loadAd() returns. Audience Network's NativeAd
            // delivers onAdLoaded or onError later, once its request completes.
            listener.onError(this, new AdError("No fill"));
        }
    }

    /** Makes the views take the ad's clicks; an ad that never loaded has none to take. */
    public void registerViewForInteraction(View container, List<View> clickViews) {
    }

    /** Destroys the ad. */
    public void destroy() {
        listener = null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    /** The ad's image; empty while no ad is loaded. */
    public Image n() {
        return new Image(null);
    }

    /** An ad image. */
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        /** Image URL. */
        public String getUrl() {
            return url;
        }
    }
}
