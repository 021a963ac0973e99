/*
 * Stand-in for the AppLovin SDK implementation behind the entry point AppLovinSdk (package and
 * name as bt.java and bx.java write them): it owns the settings store.
 */
package com.applovin.impl.b;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class b extends AppLovinSdk {
    private final bs settings = new bs();

    public b(Context context) {
        super(context);
    }

    /** The settings store. */
    public bs i() {
        return settings;
    }
}
