package t6

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardAdUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.fragment.MixFragment
import functions.Transform

/**
 * Observers of the Home tab: 0 premium state (the VIP card shows only to users who are not
 * premium), 1 remote config fetched (the layouts load again with the fetched config), 2 the
 * stored card unlocks (unlocked cards lose their lock badge).
 */
class ObserverCallback(private val fragment: MixFragment, private val kind: Int) : Transform {

    override fun invoke(value: Any?): Any {
        if (fragment.view == null) return Unit
        when (kind) {
            0 -> fragment.binding.vipCard.visibility = if (value == true) View.GONE else View.VISIBLE
            1 -> if (value == true && fragment.binding.rv.visibility == View.VISIBLE) fragment.loadData()
            else -> {
                @Suppress("UNCHECKED_CAST")
                val unlocked = (value as List<RewardAdUnlockStatusEntity>? ?: emptyList())
                    .filter { !it.isLocked }.mapTo(HashSet()) { it.key }
                fragment.getAdapter().getLayoutInfos().forEachIndexed { position, info ->
                    val changed = info.resourceList.orEmpty().filter { it.isAdLocked && it.key in unlocked }
                    changed.forEach { it.isAdLocked = false }
                    if (changed.isNotEmpty()) fragment.onItemChanged(position + fragment.getAdapter().headerCount)
                }
            }
        }
        return Unit
    }
}
