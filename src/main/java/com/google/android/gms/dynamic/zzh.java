/*
 * Wraps one aa instance and forwards each interface method to a method on it. Methods that return
 * another aa wrap it again through the static a factory. View arguments are unwrapped with zze.a
 * and cast, and View-like results are passed back out through zze.a.
 */
package com.google.android.gms.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.aa;
import android.view.View;

public final class zzh extends zzc.zza {
    /**
     * The only state. It is set once in the constructor and read by every method.
     */
    private aa a;

    /**
     * Private, so instances are created only through the null-checking factory below.
     */
    private zzh(aa fragment) {
        this.a = fragment;
    }

    /**
     * A null fragment gives null instead of a wrapper. So d() and h() return null when q() or j()
     * return null.
     */
    public static zzh a(aa fragment) {
        return fragment != null ? new zzh(fragment) : null;
    }

    @Override
    public zzd a() {
        return zze.a(this.a.m());
    }

    @Override
    public void a(Intent intent) {
        this.a.a(intent);
    }

    @Override
    public void a(Intent intent, int i) {
        this.a.a(intent, i);
    }

    @Override
    public void a(zzd zzd) {
        // The zze.a result is cast to View. A non-View result throws ClassCastException before the
        // wrapped object is called.
        View view = (View) zze.a(zzd);
        this.a.a(view);
    }

    @Override
    public void a(boolean z) {
        this.a.e(z);
    }

    @Override
    public Bundle b() {
        return this.a.i();
    }

    @Override
    public void b(zzd zzd) {
        View view = (View) zze.a(zzd);
        this.a.b(view);
    }

    @Override
    public void b(boolean z) {
        this.a.f(z);
    }

    @Override
    public int c() {
        return this.a.g();
    }

    @Override
    public void c(boolean z) {
        this.a.d(z);
    }

    @Override
    public zzc d() {
        // Wraps the related fragment with the same factory, so null stays null.
        return a(this.a.q());
    }

    @Override
    public void d(boolean z) {
        this.a.g(z);
    }

    @Override
    public zzd e() {
        return zze.a(this.a.n());
    }

    @Override
    public boolean f() {
        return this.a.y();
    }

    @Override
    public String g() {
        return this.a.h();
    }

    @Override
    public zzc h() {
        // Same wrapping as d(), applied to the fragment that j() returns.
        return a(this.a.j());
    }

    @Override
    public int i() {
        return this.a.k();
    }

    @Override
    public boolean j() {
        return this.a.z();
    }

    @Override
    public zzd k() {
        return zze.a(this.a.A());
    }

    @Override
    public boolean l() {
        return this.a.r();
    }

    @Override
    public boolean m() {
        return this.a.s();
    }

    @Override
    public boolean n() {
        return this.a.x();
    }

    @Override
    public boolean o() {
        return this.a.u();
    }

    @Override
    public boolean p() {
        return this.a.t();
    }

    @Override
    public boolean q() {
        return this.a.v();
    }

    @Override
    public boolean r() {
        return this.a.w();
    }
}
