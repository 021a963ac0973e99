/*
 * Callbacks AdHelper.loadNativeAd uses to report a failed load, a loaded ad already copied into a
 * FacebookNativeAdBean, and a click.
 */
package best.phone.cleaner.boost.utils.ads;

public interface FacebookAdListener {
    void onAdFailed();
    void onAdLoaded(FacebookNativeAdBean awesomeAdBean);
    void onAdClicked(com.facebook.ads.Ad ad);
}
