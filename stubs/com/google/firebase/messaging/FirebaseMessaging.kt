package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Stand-in for Firebase Cloud Messaging (Firebase is not served here): the registration token.
 * The first request makes a random token for this install and keeps it in the app's
 * preferences, so later requests answer the same token, as FCM does until the app data is
 * cleared.
 */
class FirebaseMessaging private constructor(private val context: Context) {

    private val executor = Executors.newSingleThreadExecutor()

    val token: Task<String>
        get() = Tasks.call(executor) {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            prefs.getString(KEY_TOKEN, null) ?: UUID.randomUUID().toString().replace("-", "").also {
                prefs.edit().putString(KEY_TOKEN, it).commit()
            }
        }

    companion object {
        private const val PREFS = "com.google.firebase.messaging"
        private const val KEY_TOKEN = "token"
        private var instance: FirebaseMessaging? = null

        @JvmStatic
        fun getInstance(): FirebaseMessaging = synchronized(this) {
            instance ?: FirebaseMessaging(FirebaseApp.getInstance().applicationContext).also { instance = it }
        }
    }
}
