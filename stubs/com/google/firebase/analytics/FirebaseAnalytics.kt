package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for Firebase Analytics (not served here). Nothing is sent anywhere: each event that
 * passes Firebase's naming rules (a letter first, then letters, digits or '_', at most 40
 * characters, no reserved prefix) is kept, with a copy of its parameters, in an in-memory log
 * that [loggedEvents] returns, and written to Logcat; events with invalid names are dropped, as
 * Firebase drops them.
 */
class FirebaseAnalytics private constructor() {

    /** One logged event. */
    class Event(val name: String, val params: Bundle)

    private val events = CopyOnWriteArrayList<Event>()
    private val consent = HashMap<ConsentType, ConsentStatus>()

    /** The events logged so far in this process, oldest first. */
    val loggedEvents: List<Event> get() = events.toList()

    fun logEvent(name: String, params: Bundle?) {
        if (!NAME.matches(name) || RESERVED_PREFIXES.any { name.startsWith(it) }) {
            Log.e(TAG, "Name is invalid, event dropped: $name")
            return
        }
        events += Event(name, Bundle(params ?: Bundle()))
        Log.d(TAG, "Logging event: $name $params")
    }

    fun setConsent(consentSettings: Map<ConsentType, ConsentStatus>) {
        synchronized(consent) { consent.putAll(consentSettings) }
    }

    enum class ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    enum class ConsentStatus { GRANTED, DENIED }

    companion object {
        private const val TAG = "FA"
        private val NAME = Regex("[A-Za-z][A-Za-z0-9_]{0,39}")
        private val RESERVED_PREFIXES = listOf("firebase_", "google_", "ga_")
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
