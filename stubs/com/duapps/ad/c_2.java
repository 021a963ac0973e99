/*
 * Stand-in for the DU Ad Platform native-ad listener (obfuscated name as the app writes it).
 */
package com.duapps.ad;

public interface c_2 {
    /** The ad failed to load; error is never null. */
    void a(f ad, a_2 error);

    /** The ad loaded. */
    void a(f ad);

    /** The ad was clicked. */
    void b(f ad);
}
