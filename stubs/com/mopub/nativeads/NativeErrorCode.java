/*
 * Stand-in for the MoPub native load error codes.
 */
package com.mopub.nativeads;

public enum NativeErrorCode {
    NO_FILL
}
