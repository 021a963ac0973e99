/*
 * Stand-in for the DU Ad Platform load error.
 */
package com.duapps.ad;

public class AdError {
    public static final int NO_FILL = 1001;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Error code. */
    public int getErrorCode() {
        return code;
    }

    /** Error message. */
    public String getErrorMessage() {
        return message;
    }
}
