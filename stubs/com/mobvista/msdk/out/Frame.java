/*
 * Stand-in for a Mobvista ad frame (used only as a type).
 */
package com.mobvista.msdk.out;

public class Frame {
}
