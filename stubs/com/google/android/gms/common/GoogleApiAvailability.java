/*
 * Stand-in for the Play services availability check: Play services are missing, unless a test
 * sets another answer with setResult.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    private int result = ConnectionResult.SERVICE_MISSING;

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    /**
     * Fixed answer, SERVICE_MISSING by default, not the device's actual state.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return result;
    }

    /** For tests only. */
    public void setResult(int result) {
        this.result = result;
    }
}
