package com.singular.sdk

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the Singular attribution SDK (not served here). Nothing is sent anywhere: events,
 * ad revenue and the custom user id are kept in memory, readable through [events],
 * [adRevenues] and [customUserId], and written to Logcat.
 */
object Singular {
    private const val TAG = "Singular"
    private val eventLog = CopyOnWriteArrayList<String>()
    private val revenueLog = CopyOnWriteArrayList<SingularAdData>()

    /** Event names reported so far in this process, oldest first. */
    val events: List<String> get() = eventLog.toList()

    /** Ad revenue reported so far in this process, oldest first. */
    val adRevenues: List<SingularAdData> get() = revenueLog.toList()

    @Volatile
    var customUserId: String? = null
        private set

    @JvmStatic
    fun event(name: String): Boolean {
        if (name.isEmpty()) return false
        eventLog += name
        Log.d(TAG, "event $name")
        return true
    }

    @JvmStatic
    fun adRevenue(data: SingularAdData) {
        revenueLog += data
        Log.d(TAG, "adRevenue ${data.revenue} ${data.currency} ${data.networkName}")
    }

    @JvmStatic
    fun setCustomUserId(id: String) {
        customUserId = id
    }
}
