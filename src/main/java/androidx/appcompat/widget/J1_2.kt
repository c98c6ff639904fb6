package androidx.appcompat.widget

/**
 * A seven-view holder of the app under its R8 name (no part of AppCompat): the network-group tile
 * of the control center's grid (airplane [a], background [b], Bluetooth [c], delete [d], tile [e],
 * mobile data [f], Wi-Fi [g]).
 */
class J1_2(
    @JvmField val a: Any, @JvmField val b: Any, @JvmField val c: Any, @JvmField val d: Any,
    @JvmField val e: Any, @JvmField val f: Any, @JvmField val g: Any,
)
