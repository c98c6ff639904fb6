package com.live.wallpaper.theme.background.launcher.free.activity

import android.os.Bundle
import android.view.View
import com.live.wallpaper.theme.background.launcher.free.R

/** The help page's guide to applying a theme: its steps and a close button. */
class HelpThemeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_theme)
        findViewById<View>(R.id.help_close)!!.setOnClickListener { finish() }
    }
}
