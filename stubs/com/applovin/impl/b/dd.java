/*
 * Stand-in for the AppLovin SDK's JSON request task, the superclass of bx.java (package and name
 * as bx.java writes them): a subclass hears a(int) on failure and a(Object, int) on a response.
 */
package com.applovin.impl.b;

import org.json.JSONObject;

public abstract class dd {
    protected final String key;
    protected final JSONObject json;
    protected final String label;
    protected final b c;

    public dd(String key, JSONObject json, String label, b service) {
        this.key = key;
        this.json = json;
        this.label = label;
        this.c = service;
    }

    /** The request failed with code. */
    public abstract void a(int code);

    /** The response arrived with code. */
    public abstract void a(Object response, int code);
}
