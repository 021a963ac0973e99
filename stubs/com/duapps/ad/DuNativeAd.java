/*
 * Stand-in for the DU Ad Platform native ad. Ads never fill here: load() ends in the listener's
 * error callback with a non-null error, and the ad's texts stay empty.
 */
package com.duapps.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class DuNativeAd {
    private static final String TAG = "DuNativeAd";

    private final int placementId;
    private DuAdListener listener;

    public DuNativeAd(Context context, int placementId) {
        this.placementId = placementId;
    }

    /** Sets the load listener. */
    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    /** Loads: there is no ad network, so every load reports "no fill". */
    public void load() {
        Log.d(TAG, "load placement " + placementId + ": no fill");
        if (listener != null) {
            listener.onError(this, new AdError(AdError.NO_FILL, "no fill"));
        }
    }

    /** Destroys: drops the listener. */
    public void destroy() {
        listener = null;
    }

    /** Title. */
    public String getTitle() {
        return null;
    }

    /** Short description. */
    public String getShortDesc() {
        return null;
    }

    /** Icon URL. */
    public String getIconUrl() {
        return null;
    }

    /** Cover image URL. */
    public String getImageUrl() {
        return null;
    }

    /** Call-to-action text. */
    public String getCallToAction() {
        return null;
    }

    /** Registers the view that takes the ad's clicks; an ad that never loaded has none. */
    public void registerViewForInteraction(View view) {
    }
}
