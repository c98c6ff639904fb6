package com.live.wallpaper.theme.background.launcher.free.pet

import android.os.Bundle
import android.view.View
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.BaseActivity

/**
 * The pet widget's guide: how to put a pet widget on the home screen. Opened by WidgetUtils the
 * first time a pet widget can't be pinned, and by the help button of the pet widget page.
 */
class PetWidgetNavigationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pet_widget_navigation)
        findViewById<View>(R.id.btn_close)!!.setOnClickListener { finish() }
    }
}
