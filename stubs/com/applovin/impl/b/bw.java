/*
 * Stand-in for the AppLovin SDK's settings request owner (package and name as bx.java writes
 * them): the JSON object it receives becomes the SDK's settings.
 */
package com.applovin.impl.b;

import org.json.JSONObject;

public class bw {
    private final b sdk;

    public bw(b sdk) {
        this.sdk = sdk;
    }

    /** Takes a received settings object into the SDK's settings store. */
    public void a(JSONObject json) {
        sdk.i().a(json);
    }
}
