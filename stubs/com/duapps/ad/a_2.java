/*
 * Stand-in for the DU Ad Platform load error (obfuscated name as the app writes it).
 */
package com.duapps.ad;

public class a_2 {
    public static final int NO_FILL = 1001;

    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Error code. */
    public int a() {
        return code;
    }

    /** Error message. */
    public String b() {
        return message;
    }
}
