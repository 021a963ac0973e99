/*
 * Stand-in for the AppLovin postback listener (obfuscated name as the app writes it).
 */
package com.applovin.c;

public interface o {
    /** The postback to url succeeded. */
    void a(String url);

    /** The postback to url failed with code. */
    void a(String url, int code);
}
