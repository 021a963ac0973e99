/*
 * Stand-in for the Facebook Audience Network ad type (the name Boost and Junk write).
 */
package com.facebook.ads;

public interface Ad {
}
