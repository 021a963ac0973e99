/*
 * Stand-in for the AppLovin postback listener.
 */
package com.applovin.sdk;

public interface AppLovinPostbackListener {
    /** The postback to url succeeded. */
    void onPostbackSuccess(String url);

    /** The postback to url failed with code. */
    void onPostbackFailure(String url, int code);
}
