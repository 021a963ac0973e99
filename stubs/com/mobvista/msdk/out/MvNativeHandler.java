/*
 * Stand-in for the Mobvista native ad handler. Ads never fill: load() ends in the listener's
 * onAdLoadError.
 */
package com.mobvista.msdk.out;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MvNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;

    /** A fresh, mutable property map for the unit; the caller adds its own entries. */
    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    /** Loads: there is no ad network, so every load reports "no fill". */
    public void load() {
        Log.d("MvNativeHandler", "load " + properties + ": no fill");
        if (listener != null) {
            // The error arrives synchronously inside load(); the Mobvista SDK reports it later,
            // after its network request.
            listener.onAdLoadError("no fill");
        }
    }

    /** Makes the views take the campaign's clicks; no campaign is ever loaded. */
    public void registerView(View view, List<View> clickViews, Campaign campaign) {
    }
}
