package com.elrotix.app.pushmsg

import java.text.SimpleDateFormat
import java.util.Locale

/** The push messages' times, "yyyy-MM-dd HH:mm:ss" in the device's zone. */
object PushTimeUtils {
    /** The time in milliseconds; a missing or malformed time gives 0. */
    @JvmStatic
    fun toMillis(time: String?): Long =
        runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time!!)!!.time }.getOrDefault(0L)
}
