/*
 * Wraps three ad SDKs behind stateless static helpers. loadNativeAd builds and loads a Facebook
 * native ad, copies its text and image URLs into a FacebookNativeAdBean, and passes it to a
 * FacebookAdListener. loadDuNativeAd builds a DU native ad wired to a DuAdListener. The
 * placement-id getters read ids from preferences under keys shaped "<space>_f" and "<space>_full",
 * the same shape RemoteConfigManager.updateAdSpaceIds writes. The class also checks the SIM
 * country against a fixed set and makes a MoPub ad layout open that ad's privacy link when tapped.
 */
package best.phone.cleaner.boost.utils.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import best.phone.cleaner.boost.utils.CommonUtils;
import best.phone.cleaner.boost.utils.PreferenceUtils;

import com.duapps.ad.DuNativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.mopub.common.UrlAction;
import com.mopub.common.UrlHandler;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.StaticNativeAd;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdHelper {
    private static final String TAG = "AdHelper";

    //投放国家的国家代码
    public static final Set<String> supportedCountries = new HashSet<>();

    static {
        // Matching in isSupportedCountry is an exact, case-sensitive HashSet lookup, so the SIM
        // country code must arrive in this lower-case two-letter form to count.
        supportedCountries.addAll(Arrays.asList(
                "au",
                "us",
                "ca",
                "nz",
                "jp",
                "nl", "se", "kr", "de", "gb", "fr", "hk", "sg"));
    }

    /**
     * Each call creates a new ad object and returns at once. Results arrive later through the
     * AdListener callbacks after loadAd starts the request. A null listener is allowed, because
     * every callback checks for it.
     */
    public static void loadNativeAd(Context context, String adPlacementId, final FacebookAdListener listener) {
        Log.d(TAG, "loadNativeAd: --->");
        final com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(context, adPlacementId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.d(TAG, "ad view onCropError:" + adError.getErrorMessage());
                if (listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The identity check below ignores callbacks for any ad other than the one built
                // in this call, so the listener only hears about this request.
                Log.d(TAG, "ad view onAdLoaded");
                //广告加载成功
                if (ad == nativeAd) {
                    //广告标题
                    String title = nativeAd.getAdTitle();
                    // 广告配图
                    com.facebook.ads.NativeAd.Image coverImage = nativeAd.getAdCoverImage();
                    // 广告logo
                    com.facebook.ads.NativeAd.Image icon = nativeAd.getAdIcon();
                    String social = nativeAd.getAdSocialContext();
                    String buttonText = nativeAd.getAdCallToAction();
                    String body = nativeAd.getAdBody();
                    // Only the image URLs are copied, not the images. The bean also keeps the SDK
                    // ad object itself in nativeAd.
                    FacebookNativeAdBean fbNativeAd = new FacebookNativeAdBean();
                    fbNativeAd.title = title;
                    fbNativeAd.coverImgUrl = coverImage.getUrl();
                    fbNativeAd.iconForAdUrl = icon.getUrl();
                    fbNativeAd.body = body;
                    fbNativeAd.socialContext = social;
                    fbNativeAd.callToAction = buttonText;
                    fbNativeAd.nativeAd = nativeAd;
                    if (listener != null) {
                        listener.onAdLoaded(fbNativeAd);
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "ad view onAdClicked");
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }

            // Impressions are only logged and never forwarded to the listener.
            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "onLoggingImpression: ");
            }
        });
        // 发起广告加载
        nativeAd.loadAd();
    }

    /***
     * 返回AdId
     * @param context
     * @param full
     * @return
     */
    public static String getBannerAdId(Context context, boolean full) {
        // Chooses the "bc_full" or "bc_f" stored id by the full flag, then makes sure the result
        // carries the YOUR_FB_APP_ID_ prefix. For example, a stored "123" becomes
        // "YOUR_FB_APP_ID_123", while the built-in default already has the prefix and is returned
        // unchanged.
        String adId;
        if (!full) {
            adId = PreferenceUtils.getString2(context, "bc_f", "YOUR_FB_APP_ID_BC_F");
        } else {
            adId = PreferenceUtils.getString2(context, "bc_full", "YOUR_FB_APP_ID_BC_FULL");
        }
        // This uses contains rather than startsWith, so the prefix appearing anywhere in the id is
        // enough to skip prepending.
        if (!adId.contains("YOUR_FB_APP_ID_")) {
            adId = "YOUR_FB_APP_ID_" + adId;
        }
        return adId;
    }

    public static String getJunkAdId(Context context, boolean full) {
        // Same lookup and prefix rule as getBannerAdId, using the "jc_f" and "jc_full" keys.
        String adId;
        if (!full) {
            adId = PreferenceUtils.getString2(context, "jc_f", "YOUR_FB_APP_ID_JC_F");
        } else {
            adId = PreferenceUtils.getString2(context, "jc_full", "YOUR_FB_APP_ID_JC_FULL");
        }
        if (!adId.contains("YOUR_FB_APP_ID_")) {
            adId = "YOUR_FB_APP_ID_" + adId;
        }
        return adId;
    }

    public static String getCardAdId(Context context) {

        // Has only one variant, so there is no full flag; the "cd_f" id gets the same prefix rule.
        String adId = PreferenceUtils.getString2(context, "cd_f", "YOUR_FB_APP_ID_CD_F");
        if (!adId.contains("YOUR_FB_APP_ID_")) {
            adId = "YOUR_FB_APP_ID_" + adId;
        }
        return adId;
    }

    /**
     * No load is started here. The ad is returned with its callback attached, and the caller
     * starts the load. Only a successful load reaches the DuAdListener; errors and clicks are
     * logged only.
     */
    public static DuNativeAd loadDuNativeAd(Context context, int placementId, final DuAdListener listener) {
        Log.d(TAG, "initDuLockerNativeAd: ");
        com.duapps.ad.DuAdListener callback = new com.duapps.ad.DuAdListener() {
            @Override
            public void onError(DuNativeAd ad, com.duapps.ad.AdError error) {
                Log.d(TAG, "du onError:" + error.getErrorMessage() + " code:" + error.getErrorCode());
            }

            @Override
            public void onAdLoaded(DuNativeAd ad) {
                //通知上层广告加载完毕
                Log.d(TAG, "du onAdLoaded");
                listener.onAdLoaded(ad);
            }

            @Override
            public void onClick(DuNativeAd ad) {
                Log.d(TAG, "du onClick");
            }
        };
        // The SDK callback is attached before the ad is returned, so it is already in place when
        // the caller starts loading.
        DuNativeAd ad = new DuNativeAd(context, placementId);
        ad.setMobulaAdListener(callback);
        return ad;
    }

    /**
     * Returns true only when the SIM country is in supportedCountries. Any exception from the
     * country lookup is swallowed and yields false.
     */
    public static boolean isSupportedCountry(Context context) {
        //判断是否在投放国家内
        try {
            String countryCode = CommonUtils.getSimCountry(context);
            if (supportedCountries.contains(countryCode)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /***
     * 设置点击打开广告隐私信息链接
     * @param nativeAdLayout
     * @param nativeAd
     */
    public static void setupAdClick(View nativeAdLayout, NativeAd nativeAd) {
        // A null layout leaves nothing wired. The cast requires the MoPub ad to wrap a
        // StaticNativeAd, and it runs once, when the listener is set up.
        if (nativeAdLayout != null) {
            final StaticNativeAd ad = (StaticNativeAd) nativeAd.getBaseNativeAd();
            // This replaces any click listener already on the layout, so a tap anywhere on it
            // opens the privacy-information URL through UrlHandler with the listed URL actions.
            nativeAdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception while resolving or opening the URL is ignored, so a failed tap
                    // does nothing.
                    try {
                        new UrlHandler.Builder()
                                .withSupportedUrlActions(
                                        UrlAction.IGNORE_ABOUT_SCHEME,
                                        UrlAction.OPEN_NATIVE_BROWSER,
                                        UrlAction.OPEN_IN_APP_BROWSER,
                                        UrlAction.HANDLE_SHARE_TWEET,
                                        UrlAction.FOLLOW_DEEP_LINK_WITH_FALLBACK,
                                        UrlAction.FOLLOW_DEEP_LINK).build().handleUrl(nativeAdLayout.getContext(),
                                ad.getPrivacyInformationIconClickThroughUrl());
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
