/*
 * Stand-in for the Facebook Audience Network load error.
 */
package com.facebook.ads;

public class AdError {
    protected final String message;

    /**
     * Carries no error code, unlike the SDK's AdError, which also has getErrorCode().
     */
    public AdError(String message) {
        this.message = message;
    }

    /** Error message. */
    public String getErrorMessage() {
        return message;
    }
}
