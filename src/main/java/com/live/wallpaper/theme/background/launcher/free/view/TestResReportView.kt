package com.live.wallpaper.theme.background.launcher.free.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The main screen's test-resource report view (MainScreenBinding's first layout); no caller reads more than the view. */
class TestResReportView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
