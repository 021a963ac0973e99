/*
 * Stand-in for the AppLovin SDK's settings store (package and name as bt.java writes them): a
 * value per key, or the key's default while none is stored.
 */
package com.applovin.impl.b;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class bs {
    private final Map<bp, Object> values = new HashMap<>();

    /** The value stored for key, else its default. */
    public synchronized Object a(bp key) {
        Object value = values.get(key);
        return value != null ? value : key.defaultValue;
    }

    /** Stores the known keys that json holds, each as the type of its default. */
    public synchronized void a(JSONObject json) {
        Iterator<String> names = json.keys();
        while (names.hasNext()) {
            bp key = bp.byName.get(names.next());
            if (key == null) {
                continue;
            }
            Object def = key.defaultValue;
            if (def instanceof Boolean) {
                values.put(key, json.optBoolean(key.name));
            } else if (def instanceof Integer) {
                values.put(key, json.optInt(key.name));
            } else if (def instanceof Long) {
                values.put(key, json.optLong(key.name));
            } else {
                values.put(key, json.optString(key.name));
            }
        }
    }
}
