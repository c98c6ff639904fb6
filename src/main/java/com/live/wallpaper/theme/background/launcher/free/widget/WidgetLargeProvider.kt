package com.live.wallpaper.theme.background.launcher.free.widget

import app.widget.BaseWidgetProvider

/** The large (4X4) home-screen widget. */
class WidgetLargeProvider : BaseWidgetProvider("4X4")
