/*
 * Stand-in for an AppLovin native ad; the no-fill service never hands one out.
 */
package com.applovin.nativeAds;

import android.content.Context;

public interface AppLovinNativeAd {
    /** Title. */
    String getTitle();

    /** Description. */
    String getDescriptionText();

    /** Call-to-action text. */
    String getCtaText();

    /** Icon URL. */
    String getIconUrl();

    /** Image URL. */
    String getImageUrl();

    /** Impression postback URL. */
    String getImpressionTrackingUrl();

    /** Opens the ad's click target. */
    void launchClickTarget(Context context);
}
