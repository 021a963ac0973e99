/*
 * Stand-in for the Firebase Remote Config information object (RemoteConfigManager never names
 * its type): it carries the config settings.
 */
package com.google.firebase.b;

public class ConfigInfo {
    private final f settings;

    ConfigInfo(f settings) {
        this.settings = settings;
    }

    public f getConfigSettings() {
        return settings;
    }
}
