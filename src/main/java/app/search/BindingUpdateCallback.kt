/*
 * Applies a value pushed to this callback to the owner CategoryScreen's views, reading the
 * argument differently per kind: a Boolean unlock flag, a nullable coin count, a Boolean sound
 * flag, or a nullable JumpTargetData. For a jump target, it either posts a page scroll to the
 * matching category and refreshes ThemeRepository, or flips the wallpaper-kind switch when the
 * target belongs to the other kind.
 */
package app.search

import android.view.View
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.CategoryInfo
import com.live.wallpaper.theme.background.launcher.free.model.JumpTargetData

class BindingUpdateCallback(
    private val owner: CategoryScreen,
    private val kind: Int
) : Transform {

    // kind selects which part of the owner's binding this callback updates
    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                val unlocked = arg as Boolean
                // GONE rather than INVISIBLE, so an unlocked state also frees the container's
                // layout space.
                owner.binding.coinContainer.visibility = if (unlocked) View.GONE else View.VISIBLE
                return Unit
            }

            1 -> {
                val coins = arg as Int?
                val value = coins ?: 0
                owner.binding.coinContainer.text = value.toString()
                return Unit
            }

            2 -> {
                val soundOn = arg as Boolean
                val iconRes = if (soundOn) {
                    R.drawable.vector_drawable_ic_sound_on
                } else {
                    R.drawable.vector_drawable_ic_sound_off
                }
                // The start drawable is always the unlock-coins icon and only the end drawable
                // tracks the sound flag; 0 leaves top and bottom empty.
                owner.binding.coinContainer.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.vector_drawable_ic_unlock_coins,
                    0,
                    iconRes,
                    0
                )
                return Unit
            }

            else -> {
                val target = arg as JumpTargetData?
                val categories = owner.items
                // All four checks must pass. The last one maps STILL_WALLPAPER to "wallpaper" and
                // every other type to "live", so a "live" target while showing still wallpapers
                // skips this branch.
                if (target != null &&
                    (target.type == "wallpaper" || target.type == "live") &&
                    !categories.isNullOrEmpty() &&
                    target.type == if (owner.wallpaperType == SourceType.STILL_WALLPAPER) "wallpaper" else "live"
                ) {
                    // Items are cast to CategoryInfo and matched by key; with duplicate keys the
                    // first one wins.
                    val match = categories.firstOrNull { (it as CategoryInfo).key == target.categoryKey }
                    if (match != null) {
                        val index = categories.indexOf(match)
                        if (index != -1) {
                            val pager = owner.binding.viewPager
                            // Posting defers the jump until the pager's queue runs it; kind 0
                            // scrolls smoothly.
                            pager.post(ScrollToPositionTask(owner, index, 0))
                        }
                    }
                    // Runs whenever the target kind matched, even when no category key matched.
                    ThemeRepository.refresh()
                } else if (target != null && (target.type == "wallpaper" || target.type == "live") && !categories.isNullOrEmpty()) {
                    // the target belongs to the other wallpaper kind, so flip the switch to it
                    when (target.type) {
                        "wallpaper" -> owner.binding.switchCompat.isChecked = true
                        "live" -> owner.binding.switchCompat.isChecked = false
                    }
                }
                // Every branch returns Unit; a null target, another type, or an empty list changes
                // nothing.
                return Unit
            }
        }
    }
}
