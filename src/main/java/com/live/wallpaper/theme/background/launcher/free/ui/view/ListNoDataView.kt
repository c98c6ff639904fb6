package com.live.wallpaper.theme.background.launcher.free.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout

/** TEMP placeholder (drop at merge): the view is written on another branch. */
class ListNoDataView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val button = Button(context).apply { text = "Retry" }

    init {
        addView(button)
    }

    fun setButtonOnClickListener(listener: OnClickListener?) = button.setOnClickListener(listener)
}
