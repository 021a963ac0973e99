/*
 * Stand-in for a loaded MoPub native ad. The no-fill loader never hands one out, so it has no ad
 * view to give.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {

    public View createAdView(Context context, ViewGroup parent) {
        // Null here; MoPub's NativeAd inflates the renderer's view.
        return null;
    }

    public void renderAdView(View view) {
    }

    public void prepare(View view) {
    }

    public void destroy() {
    }

    public BaseNativeAd getBaseNativeAd() {
        return null;
    }
}
