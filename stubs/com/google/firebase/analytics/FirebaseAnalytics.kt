// TEMPORARY for the issue-6 branch only: issue 5 owns this class. Drop this file when merging
// issue 5 (it is here so that the ad layer compiles and runs on its own).
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }

    companion object {
        /** Events logged in this process, oldest first. */
        @JvmField val events = mutableListOf<Pair<String, Bundle?>>()
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
