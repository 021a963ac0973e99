/*
 * Stand-in for the MoPub native ad loader. Ads never fill: makeRequest() ends in the listener's
 * onNativeFail.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.util.Log;

public class MoPubNative {
    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    /** Requests an ad: there is no ad network, so every request reports "no fill". */
    public void makeRequest() {
        Log.d("MoPubNative", "request " + adUnitId + ": no fill");
        if (listener != null) {
            // Fails synchronously inside makeRequest(); MoPub calls onNativeFail later, after its
            // ad request.
            listener.onNativeFail(NativeErrorCode.NO_FILL);
        }
    }

    public void destroy() {
        listener = null;
        renderer = null;
    }
}
