/*
 * Gathers the unlocked items for the activity's DIY task on the IO dispatcher, then shows a
 * watermark dialog listing them as an icon preview. Without a task handle, or with a handle that
 * has no activity, the list stays empty. The dialog's answer either starts unlocking again on the
 * activity, or marks the task as watermarked and confirms it.
 */
package app.handlers

import app.result.PreviewType
import app.dialogs.WatermarkUnlockDialog
import app.search.loadUnlockedItems
import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun waterMaskUnlockTask(activity: IconPackDiyActivity) {
    var unlockedList: List<Any?> = emptyList()
    val taskHandle = activity.diyTaskHandle
    if (taskHandle != null) {
        val taskActivity = taskHandle.activity
        val result: List<Any?> =
            if (taskActivity == null) {
                unlockedList
            } else {
                withContext(Dispatchers.IO) {
                    loadUnlockedItems(taskHandle, taskActivity)
                }
            }
        if (result != null) {
            unlockedList = result
        }
    }
    // The IO step suspends, so the activity may have closed by now; the dialog is then not shown.
    if (activity.isFinishing || activity.isDestroyed) return
    val dialog = WatermarkUnlockDialog()
    dialog.imagePath = null
    dialog.previewType = PreviewType.ICON
    dialog.startIndex = 0
    dialog.items = unlockedList
    // kind 21 of com.smaato.sdk.core.remoteconfig.global.e_2: remove the watermark by an ad, or apply with it
    dialog.listener = { remove -> if (remove) activity.startUnlock(true, false) else taskHandle?.let { it.watermark = true; it.onConfirm() } }
    // The dialog cannot be dismissed without an answer, so one of the listener's two paths always
    // runs.
    dialog.setCancelable(false)
    dialog.show(activity.getSupportFragmentManager(), "WaterMaskUnlock")
}
