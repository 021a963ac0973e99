/*
 * Stand-in for the Facebook Audience Network ad listener (obfuscated name as AdHelper writes it).
 */
package com.facebook.ads;

public interface d {
    void onError(a_2 ad, c adError);

    void onAdLoaded(a_2 ad);

    void onAdClicked(a_2 ad);

    void onLoggingImpression(a_2 ad);
}
