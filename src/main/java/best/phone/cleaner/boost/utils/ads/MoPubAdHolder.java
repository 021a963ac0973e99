/*
 * Wraps one MoPubNative loader whose renderer is registered at construction. loadAd can then be
 * called repeatedly until destroy.
 */
package best.phone.cleaner.boost.utils.ads;

import android.content.Context;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;

/**
 * Holds one MoPub native loader: loadAd requests an ad rendered by the given renderer, and the
 * listener hears the result; destroy releases the loader.
 */
public class MoPubAdHolder {
    private MoPubNative moPubNative;

    public MoPubAdHolder(Context context, String adUnitId, MoPubStaticNativeAdRenderer renderer,
                         MoPubNative.MoPubNativeNetworkListener listener) {
        moPubNative = new MoPubNative(context, adUnitId, listener);
        moPubNative.registerAdRenderer(renderer);
    }

    public void loadAd() {
        if (moPubNative != null) {
            moPubNative.makeRequest();
        }
    }

    public void destroy() {
        if (moPubNative != null) {
            moPubNative.destroy();
            // Clearing the field makes any later loadAd or destroy do nothing, rather than touch a
            // destroyed loader.
            moPubNative = null;
        }
    }
}
