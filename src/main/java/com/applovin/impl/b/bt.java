/*
 * Exposes SDK settings as typed values. Each accessor looks up one bp key in the bs store taken
 * from the SDK at construction and casts the result to boolean, int, long or String. Nothing is
 * cached in this class, so every call reads the store again. Both constructors reach the same
 * store through b's i().
 */
package com.applovin.impl.b;

import com.applovin.sdk.AppLovinSdk;

/**
 * Typed accessors for the SDK's settings values.
 */
public class bt {
    /**
     * Settings store shared by every accessor. It is set once in a constructor and never
     * reassigned.
     */
    private final bs a;

    /**
     * Throws ClassCastException if the given SDK instance is not a b, since the store is reached
     * only through b's i().
     */
    public bt(AppLovinSdk sdkContext) {
        this.a = ((b) sdkContext).i();
    }

    /**
     * Same settings source as the AppLovinSdk constructor, without the cast.
     */
    public bt(b loader) {
        this.a = loader.i();
    }

    /**
     * Each primitive accessor unboxes the stored value. A null value throws NullPointerException
     * and a value of another type throws ClassCastException, so each key's stored type must match
     * its accessor.
     */
    public boolean A() { return (boolean) a.a(bp.bl); }

    public int B() { return (int) a.a(bp.bm); }

    /**
     * Keys are not in method-name order: C reads bo while D reads bn. Check the key, not the name,
     * when changing one.
     */
    public int C() { return (int) a.a(bp.bo); }

    public int D() { return (int) a.a(bp.bn); }

    public boolean E() { return (boolean) a.a(bp.bq); }

    public boolean F() { return (boolean) a.a(bp.br); }

    public boolean G() { return (boolean) a.a(bp.bs); }

    public boolean H() { return (boolean) a.a(bp.bt); }

    public boolean I() { return (boolean) a.a(bp.bz); }

    /**
     * A null String setting passes through the cast without error and is returned as null.
     */
    public String J() { return (String) a.a(bp.bA); }

    public int K() { return (int) a.a(bp.bE); }

    public int L() { return (int) a.a(bp.bF); }

    public boolean M() { return (boolean) a.a(bp.bJ); }

    public boolean N() { return (boolean) a.a(bp.ab); }

    public boolean O() { return (boolean) a.a(bp.ag); }

    public boolean P() { return (boolean) a.a(bp.bK); }

    public boolean Q() { return (boolean) a.a(bp.bL); }

    public long R() { return (long) a.a(bp.bP); }

    public boolean S() { return (boolean) a.a(bp.bR); }

    public boolean T() { return (boolean) a.a(bp.bS); }

    public boolean U() { return (boolean) a.a(bp.bV); }

    public String V() { return (String) a.a(bp.bW); }

    public long W() { return (long) a.a(bp.bZ); }

    public boolean X() { return (boolean) a.a(bp.cb); }

    public long Y() { return (long) a.a(bp.cc); }

    public int Z() { return (int) a.a(bp.cd); }

    public boolean a() { return (boolean) a.a(bp.O); }

    public int aa() { return (int) a.a(bp.ce); }

    public int ab() { return (int) a.a(bp.cf); }

    public boolean ac() { return (boolean) a.a(bp.cg); }

    public int ad() { return (int) a.a(bp.ch); }

    /**
     * ae reads cr and af reads cq, crossing the order of their names.
     */
    public String ae() { return (String) a.a(bp.cr); }

    public int af() { return (int) a.a(bp.cq); }

    public long ag() { return (long) a.a(bp.cs); }

    public String ah() { return (String) a.a(bp.ct); }

    public String ai() { return (String) a.a(bp.cu); }

    public boolean aj() { return (boolean) a.a(bp.cv); }

    /**
     * ak reads bY, not a key near the c-range used by its neighbours.
     */
    public long ak() { return (long) a.a(bp.bY); }

    public long al() { return (long) a.a(bp.ci); }

    public int am() { return (int) a.a(bp.cj); }

    public int an() { return (int) a.a(bp.ck); }

    public boolean ao() { return (boolean) a.a(bp.cl); }

    public boolean b() { return (boolean) a.a(bp.aF); }

    public boolean c() { return (boolean) a.a(bp.aG); }

    public int d() { return (int) a.a(bp.P); }

    public int e() { return (int) a.a(bp.aU); }

    public int f() { return (int) a.a(bp.aV); }

    public int g() { return (int) a.a(bp.aW); }

    public boolean h() { return (boolean) a.a(bp.aT); }

    public boolean i() { return (boolean) a.a(bp.Q); }

    public boolean j() { return (boolean) a.a(bp.ax); }

    public int k() { return (int) a.a(bp.az); }

    public int l() { return (int) a.a(bp.aA); }

    public int m() { return (int) a.a(bp.aB); }

    /**
     * n reads aD and o reads aC, the reverse of their neighbours' order.
     */
    public int n() { return (int) a.a(bp.aD); }

    public int o() { return (int) a.a(bp.aC); }

    public int p() { return (int) a.a(bp.aE); }

    public int q() { return (int) a.a(bp.aH); }

    public boolean r() { return (boolean) a.a(bp.aI); }

    public boolean s() { return (boolean) a.a(bp.aZ); }

    public int t() { return (int) a.a(bp.ba); }

    public int u() { return (int) a.a(bp.bb); }

    public boolean v() { return (boolean) a.a(bp.bh); }

    public boolean w() { return (boolean) a.a(bp.bf); }

    public boolean x() { return (boolean) a.a(bp.bg); }

    public boolean y() { return (boolean) a.a(bp.bi); }

    public boolean z() { return (boolean) a.a(bp.bk); }
}
