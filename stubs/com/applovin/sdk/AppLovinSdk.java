/*
 * Stand-in for the AppLovin SDK entry point: one instance per process (the implementation com.applovin.impl.b.b), with a native ad service that never
 * fills and a postback service that sends nothing.
 */
package com.applovin.sdk;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAdService;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    private final AppLovinNativeAdService nativeAdService = new AppLovinNativeAdService();
    private final AppLovinPostbackService postbackService = new AppLovinPostbackService();

    protected AppLovinSdk(Context context) {
    }

    /** The SDK instance. */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new com.applovin.impl.b.b(context.getApplicationContext());
        }
        return instance;
    }

    /** The native ad service. */
    public AppLovinNativeAdService getNativeAdService() {
        return nativeAdService;
    }

    /** The postback service. */
    public AppLovinPostbackService getPostbackService() {
        return postbackService;
    }
}
