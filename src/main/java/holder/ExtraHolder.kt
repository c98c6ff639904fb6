package holder

import android.os.Bundle

/** Extras of a jump the app is still to make (a push or link target); null when there is none. */
object ExtraHolder {
    private var extras: Bundle? = null

    fun get(): Bundle? = extras

    fun set(extras: Bundle?) {
        this.extras = extras
    }
}
