/*
 * Stand-in for the Facebook Audience Network "AdChoices" badge under the obfuscated name the
 * cooler writes.
 */
package com.facebook.ads;

import android.content.Context;

public class b extends AdChoicesView {
    public b(Context context, k nativeAd, boolean expandable) {
        super(context, nativeAd, expandable);
    }
}
