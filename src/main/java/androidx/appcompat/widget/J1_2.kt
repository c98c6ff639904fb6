package androidx.appcompat.widget

import android.view.View

/**
 * A view binding of the app under its R8 name (no part of AppCompat): up to seven views of one
 * layout, a..g in the order given (the control grid's network tile, dialogs); users cast each.
 */
class J1_2() {
    @JvmField var a: View? = null
    @JvmField var b: View? = null
    @JvmField var c: View? = null
    @JvmField var d: View? = null
    @JvmField var e: View? = null
    @JvmField var f: View? = null
    @JvmField var g: View? = null

    constructor(a: View, b: View, c: View, d: View, e: View, f: View, g: View) : this() {
        this.a = a; this.b = b; this.c = c; this.d = d; this.e = e; this.f = f; this.g = g
    }
}
