package com.live.wallpaper.theme.background.launcher.free.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Today's date and the current time as the DIY photo widget shows them. */
object ConfigUtils {
    fun getDateFormat(): String = SimpleDateFormat("EEE, MMM dd", Locale.getDefault()).format(Date())

    fun timeFormat(format: String?): String = SimpleDateFormat(format ?: "HH:mm", Locale.getDefault()).format(Date())
}
