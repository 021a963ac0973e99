/*
 * Stand-in for a Facebook Audience Network ad view holder (obfuscated name as Boost and Junk
 * write it); only its destroy call is used.
 */
package com.facebook.ads;

public class h {
    /** Destroys the holder. */
    public void b() {
    }
}
