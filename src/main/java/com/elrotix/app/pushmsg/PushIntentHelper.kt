package com.elrotix.app.pushmsg

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import com.elrotix.app.activity.LaunchingActivity
import com.elrotix.app.model.PushMsgContent
import com.elrotix.app.model.PushMsgData
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import holders.ExpandableItemViewHolder
import push.PushTracker

/**
 * The push messages' notices and the intents a tapped notice starts (LaunchingActivity).
 */
object PushIntentHelper {
    const val CHANNEL_ID = "push"
    const val EXTRA_ELRO_TIX = "extra_elro_tix"

    /** Messages that arrived while the screen was off; they show when the user unlocks. */
    @JvmField
    val heldMessages = ArrayList<PushMsgData>()

    /** An intent for the activity class [className] of this app, or null when there is none. */
    @JvmStatic
    fun intentForClass(context: Context, className: String?): Intent? =
        runCatching { Intent(context, Class.forName(className!!)) }.getOrNull()

    /** The app's own launch intent, or null. */
    @JvmStatic
    fun fallbackIntent(context: Context): Intent? =
        context.packageManager.getLaunchIntentForPackage(context.packageName)

    /** Hands the recommended app (JSON, or null) on to the screen that opens. */
    @JvmStatic
    fun putElroTixExtra(intent: Intent, json: String?) {
        intent.putExtra(EXTRA_ELRO_TIX, json)
    }

    /** The user unlocked the screen: the messages held while it was off are shown now. */
    @JvmStatic
    fun handleScreenEvent() {
        val context = ThemeApplication.appContext ?: return
        val held = synchronized(heldMessages) { heldMessages.toList().also { heldMessages.clear() } }
        if (held.isEmpty()) return
        Thread { held.forEach { PushMessagingService.showMessage(context, it) } }.start()
    }

    /**
     * Posts the notice of message [pubId]: title, text, the icon and, for a picture style, the big
     * picture. A tap opens LaunchingActivity with the message, which cancels the notice and routes.
     */
    @JvmStatic
    fun notifyUserImmediately(context: Context, pubId: Int, msgType: Int, content: PushMsgContent, images: ExpandableItemViewHolder) {
        val notification = content.pushMsgNotification
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val tap = Intent(context, LaunchingActivity::class.java)
            .putExtra("NOTICE_ID", pubId)
            .putExtra("push_msg_id", pubId)
            .putExtra("push_msg_content", Gson().toJson(content))
            .putExtra("from_where", "from_server")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val pending = PendingIntent.getActivity(context, pubId, tap, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(notification.title)
            .setContentText(notification.text)
            .setAutoCancel(true)
            .setContentIntent(pending)
        images.a?.get()?.let { builder.setLargeIcon(it) }
        val picture = images.b?.get()
        if (notification.style != 0 && picture != null) {
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(picture))
        } else {
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(notification.text))
        }
        manager.notify(pubId, builder.build())
        PushTracker.trackPush(bundleOf("push_id" to pubId.toString(), "push_style" to notification.style), "notify")
    }
}
