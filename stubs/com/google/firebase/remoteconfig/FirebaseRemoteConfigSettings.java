/*
 * Stand-in for the Firebase Remote Config settings, with its Builder.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final boolean developerMode;

    private FirebaseRemoteConfigSettings(boolean developerMode) {
        this.developerMode = developerMode;
    }

    /** Whether developer mode is on. */
    public boolean isDeveloperModeEnabled() {
        return developerMode;
    }

    public static class Builder {
        private boolean developerMode;

        /** Sets developer mode. */
        public Builder setDeveloperModeEnabled(boolean developerMode) {
            this.developerMode = developerMode;
            return this;
        }

        /** Builds the settings. */
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(developerMode);
        }
    }
}
