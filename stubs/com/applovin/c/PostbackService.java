/*
 * Stand-in for the AppLovin postback service (the app never names its type): with no network,
 * every postback fails.
 */
package com.applovin.c;

public class PostbackService {
    /** Sends a postback to url; it fails at once. */
    public void a(String url, o listener) {
        if (listener != null) {
            listener.a(url, -1);
        }
    }
}
