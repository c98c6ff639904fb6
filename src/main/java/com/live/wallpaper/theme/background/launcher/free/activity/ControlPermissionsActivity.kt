/*
 * Shows the control center's permission screen. The close button finishes it, and SetupFragment is
 * placed in the container only when the activity starts fresh.
 */
package com.live.wallpaper.theme.background.launcher.free.activity

import android.os.Bundle
import android.view.View
import app.search.SetupFragment
import com.live.wallpaper.theme.background.launcher.free.R

/** The permissions the control center needs, granted one by one (SetupFragment). */
class ControlPermissionsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_control_permissions)
        requireViewById<View>(R.id.btn_close).setOnClickListener { finish() }
        // After recreation the fragment manager restores the SetupFragment it already holds, so
        // adding another would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.permission_container, SetupFragment()).commit()
        }
    }
}
