/*
 * Stand-in for the AppLovin native ad load listener (obfuscated name as the app writes it).
 */
package com.applovin.b;

import java.util.List;

public interface b {
    /** The ads loaded (elements are a_2). */
    void a(List ads);

    /** The load failed with errorCode. */
    void a_(int errorCode);
}
