/*
 * A plain holder whose overridden getters return its private fields as they are. Only e() acts: it
 * passes this object to a.a, so field a must be assigned before e() runs.
 */
package android.support.v7.internal.a;

import android.graphics.drawable.Drawable;
import android.view.View;

public class n extends android.support.v7.a.d {
    private CharSequence d;
    private android.support.v7.a.e b;
    private View g;
    private Drawable c;
    /**
     * Package-visible, unlike the other fields. Nothing in this class assigns it, and e()
     * dereferences it.
     */
    i a;
    private CharSequence e;
    private int f;

    @Override
    public int a() {
        return this.f;
    }

    @Override
    public Drawable b() {
        return this.c;
    }

    @Override
    public CharSequence c() {
        return this.d;
    }

    @Override
    public View d() {
        return this.g;
    }

    @Override
    public void e() {
        this.a.a(this);
    }

    @Override
    public CharSequence f() {
        return this.e;
    }

    public android.support.v7.a.e g() {
        return this.b;
    }
}
