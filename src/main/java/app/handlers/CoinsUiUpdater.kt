/*
 * Routes one observed value to CoinsActivity, with the kind fixed at construction deciding how the
 * input is cast and which view or field receives it. Kinds 0 to 5 and 13 write to binding views, 6
 * to 10 set claim flags, and 11 and 12 react to reward amounts and loading. Kind 14 and every
 * other value disable the theme or wallpaper button and then redraw it. Several kinds call
 * updateClaimState after writing, so it runs with the state just set.
 */
package app.handlers

import android.widget.Toast
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.CoinsActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity

// Observer callbacks for CoinsActivity; kind selects which value is shown or stored.
class CoinsUiUpdater(val activity: CoinsActivity, val kind: Int) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                // A null entity passes this nullable cast and enables claiming, while any entity
                // disables the button; an input that is not a RewardsEntity throws.
                input as RewardsEntity?
                activity.binding.claimButton.isEnabled = input == null
                activity.updateClaimState()
            }

            1 -> {
                // Kinds 1 to 5 need a non-null String; null or another type throws on this cast.
                val s = input as String
                activity.binding.firstRewardText.text = s
            }

            2 -> {
                val s = input as String
                activity.binding.secondRewardText.text = s
            }

            3 -> {
                val s = input as String
                activity.binding.thirdRewardText.text = s
            }

            4 -> {
                val s = input as String
                activity.binding.fourthRewardText.text = s
            }

            5 -> {
                val s = input as String
                activity.binding.fifthRewardText.text = s
            }

            // Kinds 6 to 10 store flags; 8 to 10 (the one-time bonuses and the share) then redraw the task buttons.
            6 -> {
                // Kinds 6 and 7 only store the flag; a null input throws on this cast.
                val b = input as Boolean
                activity.firstRewardClaimed = b
            }

            7 -> {
                val b = input as Boolean
                activity.secondRewardClaimed = b
            }

            8 -> {
                val b = input as Boolean
                activity.thirdRewardClaimed = b
                activity.updateClaimState()
            }

            9 -> {
                val b = input as Boolean
                activity.fourthRewardClaimed = b
                activity.updateClaimState()
            }

            10 -> {
                val b = input as Boolean
                activity.fifthRewardClaimed = b
                activity.updateClaimState()
            }

            11 -> {
                val number = input as Int?
                if (number == 6000 || number == 2800 || number == 1000 || number == 200 || number == 500) {
                    activity.rewardEarned = true
                    Toast.makeText(activity, activity.getString(R.string.you_earned_reward2, number), Toast.LENGTH_LONG).show()
                }
            }

            12 -> {
                val b = input as Boolean
                // False leaves the loading view as it is.
                if (b) activity.binding.loadingView.setLoading(false)
            }

            13 -> {
                val number = input as Int?
                activity.binding.coinCountText.text = (number ?: 0).toString()
            }

            14 -> {
                val list = input as List<*>?
                list?.isEmpty()
                activity.binding.themeButton.isEnabled = false
                activity.updateThemeButton()
            }
            else -> {
                val list = input as List<*>?
                list?.isEmpty()
                activity.binding.wallpaperButton.isEnabled = false
                CoinsActivity.updateButtonState(activity.binding.wallpaperButton, activity.binding.wallpaperLabel)
            }
        }
    }
}
