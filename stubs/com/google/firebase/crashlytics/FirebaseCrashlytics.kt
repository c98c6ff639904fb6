package com.google.firebase.crashlytics

import android.util.Log

/**
 * Stand-in for Firebase Crashlytics (not served here): recorded exceptions go to the log and
 * are counted, nothing is sent.
 */
class FirebaseCrashlytics private constructor() {
    var recorded = 0
        private set

    fun recordException(throwable: Throwable) {
        recorded++
        Log.w("Crashlytics", "recorded", throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
