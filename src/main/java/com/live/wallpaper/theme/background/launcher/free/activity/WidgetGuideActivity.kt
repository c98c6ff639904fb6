package com.live.wallpaper.theme.background.launcher.free.activity

/** TEMP placeholder (drop at merge): the guide to adding a widget by hand is not built yet. */
class WidgetGuideActivity : BaseActivity()
