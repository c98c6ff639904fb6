package com.live.wallpaper.theme.background.launcher.free.service

import android.content.Intent
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * The notification listener whose access lets the music widget see the players' media sessions;
 * it tells the widget's music manager ("notify_posted", "notify_removed") when a notice comes or
 * goes, so that a player that starts or stops is seen.
 */
class MusicNotificationListener : NotificationListenerService() {
    override fun onNotificationPosted(sbn: StatusBarNotification?) = tell("notify_posted")

    override fun onNotificationRemoved(sbn: StatusBarNotification?) = tell("notify_removed")

    private fun tell(action: String) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent(action))
    }
}
