/*
 * Stand-in for the MoPub static native ad: holds the privacy-information link.
 */
package com.mopub.nativeads;

public class StaticNativeAd extends BaseNativeAd {
    private String privacyInformationIconClickThroughUrl;

    public String getPrivacyInformationIconClickThroughUrl() {
        return privacyInformationIconClickThroughUrl;
    }
}
