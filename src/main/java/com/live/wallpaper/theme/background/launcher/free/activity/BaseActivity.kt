package com.live.wallpaper.theme.background.launcher.free.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * TEMP (drop at merge): the smallest base of the app's screens, so that WallpaperPreviewActivity
 * compiles on this branch; the full BaseActivity is written on another branch.
 */
open class BaseActivity : AppCompatActivity()
