/*
 * Passes ad events to one screen, chosen by kind, after casting target to that screen's class.
 * onEnableButtons re-enables a view only for kinds 3 and 5. onReward grants the reward for kinds
 * 0, 3, 4 and 5. Both ignore any other kind.
 */
package app.handlers

import ads.AdUtils
import ads.banner.AdLoadState
import ads.listener.AdEventListener
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.pet.PetGetItemDialog
import app.pet.PetWishDialog2
import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity
import com.live.wallpaper.theme.background.launcher.free.pet.PetHatchingActivity
import debug.AdDebug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * target must match kind: 0 AIActivity, 3 PetWishDialog2,
 * 4 PetGetItemDialog, 5 PetHatchingActivity. A mismatch throws ClassCastException at the cast.
 */
internal class AiRewardListener(private val target: Any, private val kind: Int) : AdEventListener() {
    override fun onEnableButtons() {
        when (kind) {
            3 -> (target as PetWishDialog2).binding.pet_mini_cd_image.isEnabled = true
            5 -> (target as PetHatchingActivity).binding.rootView.isEnabled = true
        }
    }

    override fun onReward(number: Int, s: String?) {
        when (kind) {
            0 -> {
                val activity = target as AIActivity
                val userInfo = activity.userInfo
                // The counter goes up before refreshState, so the refresh sees the new count.
                userInfo.eachAIRecordAD++
                activity.refreshState(true)
            }
            3 -> (target as PetWishDialog2).submitWish()
            4 -> {
                val h = target as PetGetItemDialog
                // priceSymbolView acts as a step counter. A reward at 0 moves it to 1 and shows
                // the get window. A reward at 1 moves it to 2 and refreshes. At 2 or any other
                // value, a reward does nothing.
                if (h.priceSymbolView == 0) {
                    h.priceSymbolView = 1
                    h.showGetWindow()
                } else if (h.priceSymbolView == 1) {
                    h.priceSymbolView = 2
                    h.refreshState(true)
                }
            }
            5 -> {
                val activity = target as PetHatchingActivity
                // Hatching uses whatever hatchType the activity holds at reward time.
                activity.startHatching(activity.hatchType)
            }
        }
    }
}
