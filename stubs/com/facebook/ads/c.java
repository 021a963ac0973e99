/*
 * Stand-in for the Facebook Audience Network load error under the obfuscated name AdHelper
 * writes.
 */
package com.facebook.ads;

public class c extends AdError {
    public c(String message) {
        super(message);
    }

    /** Error message. */
    public String b() {
        return message;
    }
}
