package com.facebook.appevents

import android.content.Context
import android.util.TypedValue
import android.view.View

/** The app's own view helper that the shrinker merged under this name (not a Facebook SDK class). */
object k {
    /** Sizes [view] to [widthDp] × [heightDp] dp. */
    @JvmStatic
    fun G(context: Context, view: View, widthDp: Int, heightDp: Int) {
        val metrics = context.resources.displayMetrics
        view.layoutParams = view.layoutParams.apply {
            width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp.toFloat(), metrics).toInt()
            height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp.toFloat(), metrics).toInt()
        }
    }
}
