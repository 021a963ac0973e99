/*
 * Stand-in for the MoPub interstitial load error codes.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
