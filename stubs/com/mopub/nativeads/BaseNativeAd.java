/*
 * Stand-in for the MoPub base native ad type.
 */
package com.mopub.nativeads;

public class BaseNativeAd {
}
