package com.live.wallpaper.theme.background.launcher.free.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text that a CountDownTextTimer counts down as hh:mm:ss; the callbacks hear each tick (the
 * milliseconds left) and the end.
 */
class CountDownTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    @JvmField
    var onTickCallback: ((Long) -> Unit)? = null

    @JvmField
    var onFinishCallback: (() -> Unit)? = null
}
