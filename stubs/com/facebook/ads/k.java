/*
 * Stand-in for the Facebook Audience Network native ad under the obfuscated name AdHelper, the
 * cooler and the main page write. Ads never fill: b() (load) ends in the listener's onError with
 * a non-null error, and the ad's texts stay empty.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.List;

public class k extends NativeAd implements com.facebook.ads.a_2 {
    private static final String TAG = "FbNativeAd";

    private d listener;

    public k(Context context, String placementId) {
        super(context, placementId);
    }

    /** Sets the ad listener. */
    public void a(d listener) {
        this.listener = listener;
    }

    /** Loads: there is no ad network, so every load reports "no fill". */
    public void b() {
        Log.d(TAG, "load " + placementId + ": no fill");
        if (listener != null) {
            listener.onError(this, new c("No fill"));
        }
    }

    @Override
    public void c() {
        listener = null;
    }

    /** Icon. */
    public a_2 e() {
        return null;
    }

    /** Cover image. */
    public a_2 f() {
        return null;
    }

    /** Title. */
    public String g() {
        return null;
    }

    /** Call-to-action text. */
    public String h() {
        return null;
    }

    /** Body text. */
    public String i() {
        return null;
    }

    /** Social context. */
    public String j() {
        return null;
    }

    /** Same as registerViewForInteraction. */
    public void a(View container, List<View> clickViews) {
        registerViewForInteraction(container, clickViews);
    }

    /** An ad image. */
    public static class a_2 {
        private final String url;

        public a_2(String url) {
            this.url = url;
        }

        /** Image URL. */
        public String a() {
            return url;
        }
    }
}
