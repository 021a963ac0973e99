/*
 * Stand-in for the AppLovin SDK entry point (obfuscated name as the app writes it): one instance
 * per process (the implementation com.applovin.impl.b.b), with a native ad service that never
 * fills and a postback service that sends nothing.
 */
package com.applovin.c;

import android.content.Context;

public class q {
    private static q instance;

    private final NativeAdService nativeAdService = new NativeAdService();
    private final PostbackService postbackService = new PostbackService();

    protected q(Context context) {
    }

    /** The SDK instance. */
    public static synchronized q b(Context context) {
        if (instance == null) {
            instance = new com.applovin.impl.b.b(context.getApplicationContext());
        }
        return instance;
    }

    /** The native ad service. */
    public NativeAdService s() {
        return nativeAdService;
    }

    /** The postback service. */
    public PostbackService B() {
        return postbackService;
    }
}
