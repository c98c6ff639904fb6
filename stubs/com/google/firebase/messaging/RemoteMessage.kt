package com.google.firebase.messaging

import android.os.Bundle

/**
 * Stand-in for Firebase Messaging's RemoteMessage (not served here): the data payload of a
 * message, read from the extras of the intent that delivers it.
 */
class RemoteMessage(private val bundle: Bundle) {
    val data: Map<String, String>
        get() = bundle.keySet().mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()
}
