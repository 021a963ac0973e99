/*
 * Plain mutable holder that AdHelper.loadNativeAd fills with a Facebook native ad's title, body,
 * social context, call to action, image URLs and the SDK ad object.
 */
package best.phone.cleaner.boost.utils.ads;

import com.facebook.ads.NativeAd;

public class FacebookNativeAdBean {
    public String title;

    public String coverImgUrl;

    public String iconForAdUrl;

    public String socialContext;

    public String body;

    public String callToAction;

    public NativeAd nativeAd;

    @Override
    public String toString() {
        // Leaves out socialContext, callToAction and the ad object, so logged output shows only
        // title, body and image URLs.
        return "FacebookNativeAdBean:[title:" + title + " coverImgUrl:" + coverImgUrl +
                " iconForAdUrl:" + iconForAdUrl +
                " body:" + body + "]";
    }
}
