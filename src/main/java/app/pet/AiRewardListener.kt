package app.pet

import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity

/**
 * A wish changed by watching an ad (PetWishDialog2.submitWish): the egg's status records the
 * watched ad (modifyWatchAd 3), then the wish is confirmed and the dialog closes.
 */
internal class AiRewardListener(private val status: PetStatusEntity, private val dialog: PetWishDialog2) {
    suspend fun run() {
        status.modifyWatchAd = 3
        PetRepository.savePetStatus(status)
        dialog.listener?.invoke()
        dialog.dismissAllowingStateLoss()
    }
}
