/*
 * Stand-in for the Crashlytics kit; it reports nothing anywhere.
 */
package com.crashlytics.android;

public class Crashlytics {
    @Override
    public String toString() {
        return "Crashlytics";
    }
}
