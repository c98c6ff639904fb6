/*
 * Reads the first user-info row for the dialog's product key; while its last rewarded-ad time is
 * recent, shows the remaining text and disables the action icon with a locked image.
 */
package app.pet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.live.wallpaper.theme.background.launcher.free.R

suspend fun refreshAdCooldown(owner: PetGetItemDialog) {
    val rows = PetRepository.queryPetUserInfos(owner.productKey)
    if (rows.isEmpty()) return
    val info = rows.first()
    val now = System.currentTimeMillis()
    // the rewarded-ad item stays locked for 30 minutes
    if ((now - info.lastTimePropAd) <= 1_800_000L) {
        owner.binding.remainingText.visibility = View.VISIBLE
        owner.binding.actionIcon.setImageResource(R.drawable.pet_ad_bg_icon1)
        owner.binding.actionIcon.isEnabled = false
    }
}
