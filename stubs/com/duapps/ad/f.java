/*
 * Stand-in for the DU Ad Platform native ad (obfuscated name as the app writes it). Ads never fill
 * here: c() (load) ends in the listener's error callback with a non-null error, and the ad's
 * texts stay empty.
 */
package com.duapps.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class f {
    private static final String TAG = "DuNativeAd";

    private final int placementId;
    private c_2 listener;

    public f(Context context, int placementId) {
        this.placementId = placementId;
    }

    /** Sets the load listener. */
    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** Loads: there is no ad network, so every load reports "no fill". */
    public void c() {
        Log.d(TAG, "load placement " + placementId + ": no fill");
        if (listener != null) {
            listener.a(this, new a_2(a_2.NO_FILL, "no fill"));
        }
    }

    /** Destroys: drops the listener. */
    public void d() {
        listener = null;
    }

    /** Title. */
    public String e() {
        return null;
    }

    /** Short description. */
    public String f() {
        return null;
    }

    /** Icon URL. */
    public String g() {
        return null;
    }

    /** Cover image URL. */
    public String h() {
        return null;
    }

    /** Call-to-action text. */
    public String i() {
        return null;
    }

    /** Registers the view that takes the ad's clicks; an ad that never loaded has none. */
    public void a(View view) {
    }
}
