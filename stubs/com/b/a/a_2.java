/*
 * Stand-in for the Crashlytics kit (obfuscated name as SplashActivity writes it); it reports
 * nothing anywhere.
 */
package com.b.a;

public class a_2 {
    @Override
    public String toString() {
        return "Crashlytics";
    }
}
