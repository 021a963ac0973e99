package best.phone.cleaner.boost.utils.ads;

public interface FacebookAdListener {
    void onAdFailed();
    void onAdLoaded(FacebookNativeAdBean awesomeAdBean);
    // Listeners override either name of the ad type; a click reaches the one overridden.
    default void onAdClicked(com.facebook.ads.a_2 ad) { onAdClicked((com.facebook.ads.Ad) ad); }
    default void onAdClicked(com.facebook.ads.Ad ad) {}
}
