/*
 * Stand-in for an AppLovin native ad (obfuscated name as the app writes it); the no-fill service
 * never hands one out.
 */
package com.applovin.b;

import android.content.Context;

public interface a_2 {
    /** Title. */
    String d();

    /** Description. */
    String e();

    /** Call-to-action text. */
    String f();

    /** Icon URL. */
    String g();

    /** Image URL. */
    String h();

    /** Impression postback URL. */
    String j();

    /** Opens the ad's click target. */
    void a(Context context);
}
