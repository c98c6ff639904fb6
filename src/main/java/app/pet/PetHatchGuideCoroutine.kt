/*
 * Runs after a tap in PetHatchGuideDialog. It opens the hatching screen for the current pet when
 * the state is 0 or 1 and the pet screen otherwise, then logs the click and closes the dialog. It
 * returns at once if the dialog has no context.
 */
package app.pet

import android.os.Bundle
import app.ads3.AdEventReporter
import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity
import com.live.wallpaper.theme.background.launcher.free.pet.PetHatchingActivity

internal  class PetHatchGuideCoroutine(
    private val owner: PetHatchGuideDialog,
) {
    suspend fun run() {
        val context = owner.context ?: return
        val userId = PetRepository.getOrCreateUserId()
        val state = PetRepository.checkPetState(userId)
        when (state) {
            0, 1 -> {
                val status = PetRepository.getCurrentPetStatus(userId)
                PetHatchingActivity.startHatchingActivity(context, status.id, owner.source, false)
            }
            else -> PetActivity.startPetActivity(context, owner.source, false)
        }

        val logBundle = Bundle()
        logBundle.putString("btn", "go")
        AdEventReporter.logEvent(logBundle, "A_Pet_HatchGuide_onClick")
        // The dismissed flag is set in the dialog's onDismiss, so a dialog that is already closed
        // is not dismissed a second time.
        if (!owner.dismissed) {
            owner.dismissAllowingStateLoss()
        }
    }
}
