/*
 * Handles the two buttons of PetWishDialog. Variant 0 closes the dialog. Any other variant logs
 * the wish click and opens PetWishDialog2 to confirm the selected pet, or opens the subscription
 * screen for a level 1 pet. The confirm dialog gets a PetWishListener whose variant is 0 when
 * watchAdUsed is set and 1 otherwise.
 */
package app.pet

import android.os.Bundle
import android.view.View
import app.ads3.AdEventReporter
import com.live.wallpaper.theme.background.launcher.free.pet.PetSubscribeActivity

class PetWishClickListener(
    private val dialog: PetWishDialog,
    private val variant: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (variant) {
            0 -> {
                dialog.dismiss()
            }
            else -> {
                val logBundle = Bundle()
                logBundle.putString("key", dialog.selectedPet?.key ?: "")
                AdEventReporter.logEvent(logBundle, "A_Pet_WishWindow_onClick")
                // When watchAdUsed is true, the confirm dialog always opens in mode 0 and the
                // level check is skipped.
                if (dialog.watchAdUsed) {
                    val selectedPet = dialog.selectedPet
                    val petKey = dialog.status?.id ?: ""
                    val listener = PetWishListener(dialog, 0)
                    PetWishDialog2().apply {
                        mode = 0
                        pet = selectedPet
                        this.petKey = petKey
                        this.listener = listener
                    }.show(dialog.activity.supportFragmentManager, "confirm_pet")
                } else {
                    if (dialog.selectedPet?.level == 1) {
                        PetSubscribeActivity.startPetSubActivity(dialog.activity, "wish")
                    } else {
                        // Mode 1 is chosen only outside preview and when modifyWatchAd is not 3. A
                        // null status also gives mode 1 outside preview, because null differs from
                        // 3.
                        val showAd = !dialog.isPreview && dialog.status?.modifyWatchAd != 3
                        val selectedPet = dialog.selectedPet
                        val petKey = dialog.status?.id ?: ""
                        val listener = PetWishListener(dialog, 1)
                        PetWishDialog2().apply {
                            mode = if (showAd) 1 else 0
                            pet = selectedPet
                            this.petKey = petKey
                            this.listener = listener
                        }.show(dialog.activity.supportFragmentManager, "confirm_pet")
                    }
                }
            }
        }
    }
}
