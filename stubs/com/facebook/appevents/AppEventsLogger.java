/*
 * Stand-in for Facebook App Events: records app activation and events in the log only.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Calls only write to Logcat here; Facebook's logger sends them.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEvents";

    public static void activateApp(Context context) {
        Log.d(TAG, "activateApp");
    }

    public static void deactivateApp(Context context) {
        Log.d(TAG, "deactivateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.d(TAG, "event " + eventName);
    }
}
