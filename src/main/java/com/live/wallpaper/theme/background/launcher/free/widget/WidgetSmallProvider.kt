package com.live.wallpaper.theme.background.launcher.free.widget

import app.widget.BaseWidgetProvider

/** The small (2X2) home-screen widget. */
class WidgetSmallProvider : BaseWidgetProvider("2X2")
