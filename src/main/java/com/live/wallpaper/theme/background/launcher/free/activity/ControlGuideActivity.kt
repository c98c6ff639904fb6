package com.live.wallpaper.theme.background.launcher.free.activity

import android.os.Bundle
import android.view.View
import com.live.wallpaper.theme.background.launcher.free.R

/** How to use the control center: apply one, allow its permissions, then pull it down. */
class ControlGuideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_control_guide)
        requireViewById<View>(R.id.btn_close).setOnClickListener { finish() }
    }
}
