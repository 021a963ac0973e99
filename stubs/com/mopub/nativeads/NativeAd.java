/*
 * Stand-in for a loaded MoPub native ad. The no-fill loader never hands one out; the members
 * inflate the binder's layout and leave it empty.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final MoPubStaticNativeAdRenderer renderer;
    private final BaseNativeAd baseNativeAd;

    public NativeAd(MoPubStaticNativeAdRenderer renderer, BaseNativeAd baseNativeAd) {
        this.renderer = renderer;
        this.baseNativeAd = baseNativeAd;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(renderer.viewBinder.layoutId, parent, false);
    }

    public void renderAdView(View view) {
    }

    public void prepare(View view) {
    }

    public void destroy() {
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }
}
