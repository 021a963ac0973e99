/*
 * Stand-in for Fabric, the crash-reporting start-up: records the kits it is started with in the
 * log only.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {
    private static Fabric instance;

    /** Starts crash reporting with the given kits, once per process. */
    public static synchronized Fabric with(Context context, Object... kits) {
        if (instance == null) {
            instance = new Fabric();
            // This stub only logs the kits, whereas real Fabric initializes each one.
            Log.d("CrashReport", "started with " + Arrays.toString(kits));
        }
        return instance;
    }
}
