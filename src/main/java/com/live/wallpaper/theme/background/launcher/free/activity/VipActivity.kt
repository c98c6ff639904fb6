package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** TEMP placeholder (drop at merge): the screen is written on another branch. */
class VipActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context, from: String): Intent =
            Intent(context, VipActivity::class.java).putExtra("from", from)
    }
}
