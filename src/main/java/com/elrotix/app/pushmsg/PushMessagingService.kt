/*
 * Turns each incoming push message into a PushMsgData and either shows it at once or, while the
 * screen is off, adds it to PushIntentHelper.heldMessages for the unlock handler to show later.
 * showMessage then filters the message in order: it drops a repeat of the last id, drops a message
 * outside its time window, prunes the recommended apps, downloads the images and posts the notice.
 * The last shown id is shared through the "push_prefs" preferences. Nearly every failure is logged
 * or tracked rather than thrown.
 */
package com.elrotix.app.pushmsg

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.elrotix.app.model.PushMsgContent
import com.elrotix.app.model.PushMsgData
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import holders.ExpandableItemViewHolder
import prefs.PrefsHelper
import push.PushTracker
import screenstate.ScreenStateRegistry
import java.lang.ref.SoftReference

/**
 * The app's push service: a message's data (pubId, msgType, startTime, endTime and the content
 * JSON) becomes a PushMsgData, which is shown at once, or at the next unlock when the screen is
 * off.
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // A missing or non-numeric pubId or msgType becomes 0, and unparsable content becomes
        // null; showMessage returns at the content check when content is null.
        val pushMsgData = PushMsgData(
            data["pubId"]?.toIntOrNull() ?: 0,
            data["msgType"]?.toIntOrNull() ?: 0,
            data["startTime"],
            data["endTime"],
            runCatching { Gson().fromJson(data["content"], PushMsgContent::class.java) }.getOrNull(),
        )
        PushTracker.trackPush(bundleOf("push_id" to pushMsgData.pubId.toString()), "receive")
        if (!ScreenStateRegistry.screenOn) {
            // Locks on the list itself, the same lock handleScreenEvent takes when it drains the
            // list.
            synchronized(PushIntentHelper.heldMessages) { PushIntentHelper.heldMessages.add(pushMsgData) }
            return
        }
        showMessage(applicationContext, pushMsgData)
    }

    companion object {
        private const val PREFS = "push_prefs"

        /**
         * kind 20 of app.dispatch3.TaskDispatcher: drops a repeat of the last message and one
         * outside its time window, keeps the recommended apps that are verified and not
         * installed, downloads the images (wider ones scaled to the screen's width) and posts the
         * notice. Runs off the main thread (the downloads block).
         */
        @JvmStatic
        fun showMessage(context: Context, pushMsgData: PushMsgData) {
            // The id is stored before the time check, so a message dropped for its window still
            // counts as the last one, and a resend of it is tracked as a duplicate.
            var duplicate = false
            try {
                val pubId = pushMsgData.pubId.toLong()
                val prefs = PrefsHelper.getPrefs(PREFS)
                if (pubId == PrefsHelper.get("last_msg_id", 0L, Long::class.java, prefs)) {
                    duplicate = true
                } else {
                    PrefsHelper.put("last_msg_id", pubId, prefs)
                }
                if (duplicate) {
                    PushTracker.trackPush(bundleOf("push_id" to pubId.toString()), "duplicate")
                    return
                }
                val now = System.currentTimeMillis()
                val start = PushTimeUtils.toMillis(pushMsgData.startTime)
                val end = PushTimeUtils.toMillis(pushMsgData.endTime)
                // toMillis gives 0 for a missing or malformed time. A missing endTime therefore
                // always drops the message, while a missing startTime sets no lower bound.
                if (!(now <= end && now >= start)) {
                    PushTracker.trackPush(bundleOf("push_id" to pubId.toString()), "invalid_time")
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val content = pushMsgData.content ?: return
            // Removing through the iterator edits the content in place, so the JSON in the tap
            // intent carries only the kept apps.
            val iterator = content.elroTixList.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (!next.verification()) {
                    iterator.remove()
                    continue
                }
                try {
                    // When the lookup succeeds the app is installed, so the entry is removed;
                    // NameNotFoundException keeps it.
                    context.packageManager.getPackageInfo(next.pkgname!!, 1)
                    iterator.remove()
                } catch (notInstalled: PackageManager.NameNotFoundException) {
                }
            }
            val images = ExpandableItemViewHolder()
            val notification = content.pushMsgNotification
            try {
                val screenWidth = context.resources.displayMetrics.widthPixels
                fun download(url: String?): SoftReference<Bitmap>? {
                    if (TextUtils.isEmpty(url)) return null
                    try {
                        // Integer.MIN_VALUE asks Glide for the original size, and get() blocks
                        // until the download finishes.
                        var bitmap = Glide.with(context).asBitmap().load(url)
                            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get() ?: return null
                        if (bitmap.width > screenWidth) {
                            // The height keeps the aspect ratio with integer division; for
                            // example, 2160×1440 on a 1080-wide screen becomes 1080×720.
                            bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, bitmap.height * screenWidth / bitmap.width, true)
                        }
                        // The bitmap is held softly, so it may be gone by the time the notice is
                        // built, and the reader handles that null.
                        return SoftReference(bitmap)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        PushTracker.trackPush(Bundle().apply { putString("reason", "downloadImgRes exception, " + e.message) }, "not_expected")
                        return null
                    }
                }
                // Each URL is downloaded in turn. An empty URL or a failed download leaves its
                // slot null without stopping the others.
                images.a = download(notification.pub_icon)
                images.b = download(notification.pub_img_1)
                images.c = download(notification.img2)
                images.d = download(notification.img3)
                images.e = download(notification.img4)
                images.f = download(notification.img5)
                images.g = download(notification.img6)
                images.h = download(notification.img7)
            } catch (e: Exception) {
                e.printStackTrace()
                PushTracker.trackPush(Bundle().apply { putString("reason", "downloadImgRes exception, " + e.message) }, "not_expected")
            }
            try {
                PushIntentHelper.notifyUserImmediately(context, pushMsgData.pubId, pushMsgData.msgType, content, images)
            } catch (e: Exception) {
                // A failure to post the notice is tracked but not printed or rethrown.
                PushTracker.trackPush(Bundle().apply { putString("reason", "notifyUserImmediately exception: " + e.message) }, "not_expected")
            }
        }
    }
}
