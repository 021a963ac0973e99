/*
 * Stand-in for Firebase Remote Config. There is no config server: a fetch succeeds at once with
 * the values a test has set with setRemoteValue, an activate makes them current, and a key nobody
 * set reads as 0, "" or false.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    /** The instance. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Sets the config settings. */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Information on this config, with its settings. */
    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /** Fetches, keeping cached values for cacheExpirationSeconds; nothing is remote here. */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        // Always succeeds at once, with no network request; Firebase fetches from its servers and
        // may fail or be throttled.
        return new Task<>(true);
    }

    /** Activates the fetched values; true if there were any. */
    public synchronized boolean activateFetched() {
        active.putAll(fetched);
        return !fetched.isEmpty();
    }

    /** String value of key, "" if unset. */
    public synchronized String getString(String key) {
        String value = active.get(key);
        return value != null ? value : "";
    }

    /** Long value of key, 0 if unset or not a number. */
    public synchronized long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Boolean value of key, false if unset. */
    public synchronized boolean getBoolean(String key) {
        // Only "true", in any case, reads as true here; Firebase also accepts values such as "1",
        // "yes" and "on".
        return Boolean.parseBoolean(getString(key).trim());
    }

    /** For tests only: the value the next fetch brings for key. */
    public synchronized void setRemoteValue(String key, Object value) {
        fetched.put(key, String.valueOf(value));
    }
}
