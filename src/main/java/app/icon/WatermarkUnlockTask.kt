/*
 * Runs as a plain callback after an icon is unlocked. It clears the item's lock, then either shows
 * a watermark preview dialog or installs the icon at once, and in both cases re-enables the row's
 * install button at the end.
 */
package app.icon

import app.result.PreviewType
import app.dialogs.WatermarkUnlockDialog
import iconpack.IconPack

internal class WatermarkUnlockTask(
    private val unlockItem: IconPack,
    private val showDialog: Boolean,
    private val host: IconItemViewHolder,
    private val position: Int,
) : () -> Unit {
    override fun invoke() {
        unlockItem.isLock = false
        if (showDialog) {
            val activity = host.activity
            // The dialog appears only on a live activity whose icon file resolves to a path.
            // Otherwise nothing is shown, but the row is still redrawn below.
            if (!activity.isDestroyed && !activity.isFinishing) {
                unlockItem.getIconFile(
                    activity,
                    host.storageKey
                )?.absolutePath?.let {
                    val dialog = WatermarkUnlockDialog()
                    dialog.imagePath = it
                    dialog.previewType = PreviewType.ICON_SINGLE
                    dialog.startIndex = 0
                    dialog.items = emptyList<Any?>()
                    // kind 2 of app.icon.UnlockCallback: remove the watermark by an ad, or install with it
                    dialog.listener = { remove -> if (remove) host.unlockWatermarkIcon(unlockItem, position, true) else host.installIcon(unlockItem) }
                    // Back presses and outside taps do not dismiss the dialog, so the user must
                    // choose one of the two listener outcomes.
                    dialog.isCancelable = false
                    dialog.show(
                        activity.supportFragmentManager,
                        "WaterMaskUnlockSingle"
                    )
                }
            }
            // Redraws the row so it reflects isLock now being false, whether or not the dialog was
            // shown.
            host.adapter.notifyItemChanged(position)
        } else {
            host.installIcon(unlockItem)
        }
        host.views?.btnInstall?.isEnabled = true
    }
}
