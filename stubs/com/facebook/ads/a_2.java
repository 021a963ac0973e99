/*
 * Stand-in for the Facebook Audience Network ad type under the obfuscated name AdHelper and the
 * cooler write; it is an Ad, so both names reach the same listeners.
 */
package com.facebook.ads;

public interface a_2 extends Ad {
}
