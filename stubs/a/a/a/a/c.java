/*
 * Stand-in for the Fabric crash-reporting start-up (obfuscated name as SplashActivity writes it):
 * records the kits it is started with in the log only.
 */
package a.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class c {
    private static c instance;

    /** Starts crash reporting with the given kits, once per process. */
    public static synchronized c a(Context context, Object... kits) {
        if (instance == null) {
            instance = new c();
            Log.d("CrashReport", "started with " + Arrays.toString(kits));
        }
        return instance;
    }
}
