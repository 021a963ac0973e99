/*
 * Stand-in for the AppLovin SDK's settings keys (package and names as bt.java writes them): each
 * key has a name and a default whose type is the type bt reads it as.
 */
package com.applovin.impl.b;

import java.util.HashMap;
import java.util.Map;

public class bp {
    /** Every key by name; declared first so that it exists while the keys below register. */
    static final Map<String, bp> byName = new HashMap<>();

    // boolean settings
    public static final bp O = new bp("O", Boolean.FALSE);
    public static final bp Q = new bp("Q", Boolean.FALSE);
    public static final bp aF = new bp("aF", Boolean.FALSE);
    public static final bp aG = new bp("aG", Boolean.FALSE);
    public static final bp aI = new bp("aI", Boolean.FALSE);
    public static final bp aT = new bp("aT", Boolean.FALSE);
    public static final bp aZ = new bp("aZ", Boolean.FALSE);
    public static final bp ab = new bp("ab", Boolean.FALSE);
    public static final bp ag = new bp("ag", Boolean.FALSE);
    public static final bp ax = new bp("ax", Boolean.FALSE);
    public static final bp bJ = new bp("bJ", Boolean.FALSE);
    public static final bp bK = new bp("bK", Boolean.FALSE);
    public static final bp bL = new bp("bL", Boolean.FALSE);
    public static final bp bR = new bp("bR", Boolean.FALSE);
    public static final bp bS = new bp("bS", Boolean.FALSE);
    public static final bp bV = new bp("bV", Boolean.FALSE);
    public static final bp bf = new bp("bf", Boolean.FALSE);
    public static final bp bg = new bp("bg", Boolean.FALSE);
    public static final bp bh = new bp("bh", Boolean.FALSE);
    public static final bp bi = new bp("bi", Boolean.FALSE);
    public static final bp bk = new bp("bk", Boolean.FALSE);
    public static final bp bl = new bp("bl", Boolean.FALSE);
    public static final bp bq = new bp("bq", Boolean.FALSE);
    public static final bp br = new bp("br", Boolean.FALSE);
    public static final bp bs = new bp("bs", Boolean.FALSE);
    public static final bp bt = new bp("bt", Boolean.FALSE);
    public static final bp bz = new bp("bz", Boolean.FALSE);
    public static final bp cb = new bp("cb", Boolean.FALSE);
    public static final bp cg = new bp("cg", Boolean.FALSE);
    public static final bp cl = new bp("cl", Boolean.FALSE);
    public static final bp cv = new bp("cv", Boolean.FALSE);
    // int settings
    public static final bp P = new bp("P", Integer.valueOf(0));
    public static final bp aA = new bp("aA", Integer.valueOf(0));
    public static final bp aB = new bp("aB", Integer.valueOf(0));
    public static final bp aC = new bp("aC", Integer.valueOf(0));
    public static final bp aD = new bp("aD", Integer.valueOf(0));
    public static final bp aE = new bp("aE", Integer.valueOf(0));
    public static final bp aH = new bp("aH", Integer.valueOf(0));
    public static final bp aU = new bp("aU", Integer.valueOf(0));
    public static final bp aV = new bp("aV", Integer.valueOf(0));
    public static final bp aW = new bp("aW", Integer.valueOf(0));
    public static final bp az = new bp("az", Integer.valueOf(0));
    public static final bp bE = new bp("bE", Integer.valueOf(0));
    public static final bp bF = new bp("bF", Integer.valueOf(0));
    public static final bp ba = new bp("ba", Integer.valueOf(0));
    public static final bp bb = new bp("bb", Integer.valueOf(0));
    public static final bp bm = new bp("bm", Integer.valueOf(0));
    public static final bp bn = new bp("bn", Integer.valueOf(0));
    public static final bp bo = new bp("bo", Integer.valueOf(0));
    public static final bp cd = new bp("cd", Integer.valueOf(0));
    public static final bp ce = new bp("ce", Integer.valueOf(0));
    public static final bp cf = new bp("cf", Integer.valueOf(0));
    public static final bp ch = new bp("ch", Integer.valueOf(0));
    public static final bp cj = new bp("cj", Integer.valueOf(0));
    public static final bp ck = new bp("ck", Integer.valueOf(0));
    public static final bp cq = new bp("cq", Integer.valueOf(0));
    // long settings
    public static final bp bP = new bp("bP", Long.valueOf(0L));
    public static final bp bY = new bp("bY", Long.valueOf(0L));
    public static final bp bZ = new bp("bZ", Long.valueOf(0L));
    public static final bp cc = new bp("cc", Long.valueOf(0L));
    public static final bp ci = new bp("ci", Long.valueOf(0L));
    public static final bp cs = new bp("cs", Long.valueOf(0L));
    // String settings
    public static final bp bA = new bp("bA", "");
    public static final bp bW = new bp("bW", "");
    public static final bp cr = new bp("cr", "");
    public static final bp ct = new bp("ct", "");
    public static final bp cu = new bp("cu", "");

    final String name;
    final Object defaultValue;

    private bp(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
        byName.put(name, this);
    }
}
