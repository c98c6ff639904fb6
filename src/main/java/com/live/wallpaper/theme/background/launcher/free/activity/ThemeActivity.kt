package com.live.wallpaper.theme.background.launcher.free.activity

import androidx.appcompat.app.AppCompatActivity

/** TEMP placeholder (drop at merge): the screen is written on another branch. */
class ThemeActivity : AppCompatActivity()
