package com.live.wallpaper.theme.background.launcher.free.widget

import app.widget.BaseWidgetProvider

/** The tiny (1X1) home-screen widget. */
class WidgetTinyProvider : BaseWidgetProvider("1X1")
