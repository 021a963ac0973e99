/*
 * Stand-in for the AppLovin SDK's request-error reporter (package and name as bx.java writes
 * them): records the error in the log.
 */
package com.applovin.impl.b;

import android.util.Log;

public class ei {
    public static void a(int code, b sdk) {
        Log.w("AppLovin", "request failed: " + code);
    }
}
