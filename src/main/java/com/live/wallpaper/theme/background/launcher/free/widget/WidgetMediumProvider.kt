package com.live.wallpaper.theme.background.launcher.free.widget

import app.widget.BaseWidgetProvider

/** The medium (4X2) home-screen widget. */
class WidgetMediumProvider : BaseWidgetProvider("4X2")
