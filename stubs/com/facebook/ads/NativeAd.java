/*
 * Stand-in for the Facebook Audience Network native ad (the name Boost and Junk write). The
 * obfuscated name k is its subclass, so an ad built as k serves both names. It never holds an ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    protected final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Makes the views take the ad's clicks; an ad that never loaded has none to take. */
    public void registerViewForInteraction(View container, List<View> clickViews) {
    }

    /** Destroys the ad. */
    public void c() {
    }

    /** The ad's image; empty while no ad is loaded. */
    public k.a_2 n() {
        return new k.a_2(null);
    }
}
