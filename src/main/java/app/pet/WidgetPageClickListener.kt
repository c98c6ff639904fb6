/*
 * Handles clicks in PetWidgetDialog, with one listener per control and index choosing the action:
 * help, close, save, or switching between the small, medium and large tabs. Save first logs the
 * chosen keys. A locked choice then sends the user to the subscribe screen. Otherwise, in the
 * activity's coroutine scope, it writes the keys for the current size to petStatus, persists it,
 * asks PetRepository to install the widget and dismisses the dialog.
 */
package app.pet

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.live.wallpaper.theme.background.launcher.free.pet.PetWidgetNavigationActivity
import app.ads3.AdEventReporter
import app.widget.WidgetUtils
import kotlinx.coroutines.launch

internal class WidgetPageClickListener(
    private val dialog: PetWidgetDialog,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (index) {
            0 -> {
                val activity = dialog.activity
                activity.startActivity(Intent(activity, PetWidgetNavigationActivity::class.java))
                AdEventReporter.logEvent(Bundle().apply {
                    putString("item", "help")
                }, "A_Pet_WidgetPage_onClick")
            }
            1 -> {
                dialog.dismiss()
                AdEventReporter.logEvent(Bundle().apply {
                    putString("item", "close")
                }, "A_Pet_WidgetPage_onClick")
            }
            2 -> {
                AdEventReporter.logEvent(Bundle().apply {
                    putString("item", dialog.sizeName)
                    putString("style_key", dialog.selectedStyle?.key ?: "")
                    putString("BG_key", dialog.selectedBackground?.key ?: "")
                }, "A_Pet_WidgetPage_Save_onClick")
                // A level of exactly 1 marks an item as locked; a missing selection counts as
                // level 0 and therefore unlocked.
                val styleLocked = (dialog.selectedStyle?.level ?: 0) == 1
                val backgroundLocked = (dialog.selectedBackground?.level ?: 0) == 1
                val activity = dialog.activity
                // Locked items block saving only while isLoaded is false; if both are locked the
                // style is checked first, giving type "style".
                if (!dialog.isLoaded && (styleLocked || backgroundLocked)) {
                    val type = if (styleLocked) "style" else "bg"
                    com.live.wallpaper.theme.background.launcher.free.pet.PetSubscribeActivity.startPetSubActivity(activity, type)
                } else {
                    activity.lifecycleScope.launch {
                        dialog.petStatus.run {
                            // A sizeType other than 1, 2 or 3 changes no field, but the status is
                            // still saved and the widget still installed.
                            when (dialog.sizeType) {
                                1 -> {
                                    smallWidgetStyle = dialog.selectedStyle?.key ?: ""
                                    smallWidgetBackground = dialog.selectedBackground?.key ?: ""
                                }
                                2 -> {
                                    mediumWidgetStyle = dialog.selectedStyle?.key ?: ""
                                    mediumWidgetBackground = dialog.selectedBackground?.key ?: ""
                                }
                                3 -> {
                                    largeWidgetStyle = dialog.selectedStyle?.key ?: ""
                                    largeWidgetBackground = dialog.selectedBackground?.key ?: ""
                                }
                            }
                            PetRepository.savePetStatus(this)
                        }
                        // Built after the save, from the same petStatus id.
                        val appWidgetKey = WidgetUtils.getPetWidgetKey(dialog.petId, dialog.petStatus.id)
                        PetRepository.installWidget(dialog.activity, appWidgetKey, dialog.sizeType)
                        // Dismissing inside the coroutine keeps the dialog open until the save and
                        // install calls have returned.
                        dialog.dismiss()
                    }
                }
            }
            3 -> dialog.selectTab(dialog.binding.smallTab)
            4 -> dialog.selectTab(dialog.binding.mediumTab)
            else -> dialog.selectTab(dialog.binding.largeTab)
        }
    }
}
