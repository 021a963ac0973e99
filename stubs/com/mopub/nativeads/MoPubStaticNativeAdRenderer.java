/*
 * Stand-in for the MoPub static native ad renderer; with no ad ever filled, it renders nothing.
 */
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
