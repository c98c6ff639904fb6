package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.util.concurrent.Executors

/**
 * Stand-in for Firebase Messaging's service (not served here, and no push server is reachable):
 * an intent with the action [ACTION_MESSAGING_EVENT] delivers a message, its extras being the
 * data payload. As the real service does, it calls [onMessageReceived] on a background thread,
 * one message after another, then stops when no message is left.
 */
abstract class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage) {}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == ACTION_MESSAGING_EVENT) {
            val message = RemoteMessage(intent.extras ?: android.os.Bundle())
            executor.execute {
                try {
                    onMessageReceived(message)
                } finally {
                    stopSelf(startId)
                }
            }
        } else {
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
        private val executor = Executors.newSingleThreadExecutor()
    }
}
