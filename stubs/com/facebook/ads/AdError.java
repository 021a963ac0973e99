/*
 * Stand-in for the Facebook Audience Network load error (the name Boost and Junk write).
 */
package com.facebook.ads;

public class AdError {
    protected final String message;

    public AdError(String message) {
        this.message = message;
    }
}
