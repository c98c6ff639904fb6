package com.facebook.applinks

/**
 * A three-view holder of the app under its R8 name (no part of the Facebook SDK): the slider tile
 * of the control center's grid (delete button [b], tile [c], slider [d]).
 */
class a_2(@JvmField val b: Any, @JvmField val c: Any, @JvmField val d: Any, @JvmField val tag: Int)
