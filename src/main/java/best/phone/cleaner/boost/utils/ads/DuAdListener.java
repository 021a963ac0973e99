/*
 * Callback through which AdHelper.loadDuNativeAd hands back a successfully loaded DU native ad.
 */
package best.phone.cleaner.boost.utils.ads;

import com.duapps.ad.DuNativeAd;

public interface DuAdListener {
    void onAdLoaded(DuNativeAd ad);
}
