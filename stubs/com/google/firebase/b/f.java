/*
 * Stand-in for the Firebase Remote Config settings (obfuscated name as RemoteConfigManager writes
 * it), with its builder f.a_2.
 */
package com.google.firebase.b;

public class f {
    private final boolean developerMode;

    private f(boolean developerMode) {
        this.developerMode = developerMode;
    }

    /** Whether developer mode is on. */
    public boolean a() {
        return developerMode;
    }

    public static class a_2 {
        private boolean developerMode;

        /** Sets developer mode. */
        public a_2 a(boolean developerMode) {
            this.developerMode = developerMode;
            return this;
        }

        /** Builds the settings. */
        public f a() {
            return new f(developerMode);
        }
    }
}
