package app.log.silent;

import g.w.a.m.h_2;

import j.r.c.Intrinsics;

// Discards every log call; only the arguments array is checked.
public class SilentLogger implements h_2 {
    /**
     * None of these overrides formats or writes the tag or the arguments. The same single-call
     * body repeats in all 23 overrides, so any change to argument handling has to be made in each
     * one.
     */
    @Override
    public void E(String tag, Object... objects) {
        // A call with no varargs still passes an empty, non-null array. Only an explicit null
        // array arrives here as null.
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void s0(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void z(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void z0(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void J(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void y(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void P(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void q0(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void r(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void E0(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void b0(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void x0(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void C0(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void I(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void m0(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void k0(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void t(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void F(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void T(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void d0(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void p0(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void v(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }

    @Override
    public void c0(String tag, Object... objects) {
        Intrinsics.e(objects, "objects");
    }
}
