package com.live.wallpaper.theme.background.launcher.free.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view whose letters have a white halo around them, so they read on any picture. */
class OutlinedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        setShadowLayer(textSize / 5f, 0f, 0f, Color.WHITE)
    }
}
