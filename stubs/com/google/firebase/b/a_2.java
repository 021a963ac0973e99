/*
 * Stand-in for Firebase Remote Config (obfuscated name as RemoteConfigManager writes it). There is
 * no config server: a fetch succeeds at once with the values a test has set with setRemoteValue,
 * an activate makes them current, and a key nobody set reads as 0, "" or false.
 */
package com.google.firebase.b;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private static a_2 instance;

    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private f settings = new f.a_2().a();

    /** The instance. */
    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Sets the config settings. */
    public void a(f settings) {
        this.settings = settings;
    }

    /** Information on this config, with its settings. */
    public ConfigInfo c() {
        return new ConfigInfo(settings);
    }

    /** Fetches, keeping cached values for cacheExpirationSeconds; nothing is remote here. */
    public synchronized Task<Void> a(long cacheExpirationSeconds) {
        return new Task<>(true);
    }

    /** Activates the fetched values; true if there were any. */
    public synchronized boolean b() {
        active.putAll(fetched);
        return !fetched.isEmpty();
    }

    /** String value of key, "" if unset. */
    public synchronized String b(String key) {
        String value = active.get(key);
        return value != null ? value : "";
    }

    /** Long value of key, 0 if unset or not a number. */
    public synchronized long a(String key) {
        try {
            return Long.parseLong(b(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Boolean value of key, false if unset. */
    public synchronized boolean c(String key) {
        return Boolean.parseBoolean(b(key).trim());
    }

    /** For tests only: the value the next fetch brings for key. */
    public synchronized void setRemoteValue(String key, Object value) {
        fetched.put(key, String.valueOf(value));
    }
}
