/*
 * Stand-in for the AppLovin postback service (the app never names its type): with no network,
 * every postback fails.
 */
package com.applovin.sdk;

public class AppLovinPostbackService {
    /** Sends a postback to url; it fails at once. */
    public void dispatchPostbackAsync(String url, AppLovinPostbackListener listener) {
        if (listener != null) {
            // Reports failure at once without sending anything; the SDK sends the postback in the
            // background.
            listener.onPostbackFailure(url, -1);
        }
    }
}
