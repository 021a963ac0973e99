/*
 * Receives JSON for a key and hands the object to its parent bw. Index callbacks go to ei together
 * with the inherited c.
 */
package com.applovin.impl.b;

import org.json.JSONObject;

class bx extends dd {
    final bw a;

    bx(final bw parent, String key, JSONObject json,
              String label, b service) {
        super(key, json, label, service);
        this.a = parent;
    }

    @Override
    public void a(final int index) {
        ei.a(index, c);
    }

    @Override
    public void a(Object json, final int index) {
        // Throws ClassCastException if the argument is not a JSONObject.
        a((JSONObject) json, index);
    }

    /** Hands the received JSON object to the owning bw. */
    public void a(final JSONObject store, final int index) {
        a.a(store);
    }
}
