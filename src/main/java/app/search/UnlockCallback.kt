/*
 * Applies observed unlock values to a WallpaperFragment, with value choosing how the incoming
 * object is cast and which owner field it sets. Except for branch 1, which only enables or
 * disables the top bar's action image, each branch then calls checkAdsDiscount so it sees the
 * updated state.
 */
package app.search

import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeGoodsUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeUnlockStatusEntity

/**
 * ViewModel状态监听事件
 */
class UnlockCallback(val owner: WallpaperFragment, val value: Int) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (value) {
            1 -> {
                owner.binding.topBar.actionImage.isEnabled = it as Boolean
            }

            // Null or locked means not unlocked.
            3 -> {
                val entity = it as ThemeUnlockStatusEntity?
                owner.themeUnlocked = entity != null && !entity.isLocked
                owner.checkAdsDiscount()
            }

            0 -> {
                // Any non-null entity counts as unlocked; its fields are not read.
                owner.resourceUnlocked = it as ResourceUnlockStatusEntity? != null
                owner.checkAdsDiscount()
            }
            2 -> {
                // With owner.key "abc", "Watermarkabc/gold" yields "gold", while
                // "Watermarkabc/tab_1" and "Other/x" are skipped.
                val list = it as List<ResourceUnlockStatusEntity>
                val isAdsUnlock = ArrayList<String>()
                for (entity in list) {
                    val fullKey = entity.key
                    val prefix = "Watermark${owner.key}/"
                    var value: String? = null
                    // Keeps the part after the watermark prefix, skipping tab entries
                    if (fullKey.startsWith(prefix, false)) {
                        val name = fullKey.removePrefix(prefix)
                        if (!name.startsWith("tab_", false)) {
                            value = name
                        }
                    }
                    if (value != null) {
                        isAdsUnlock.add(value)
                    }
                }
                // distinct drops repeated names and keeps first-seen order.
                owner.unlockedWatermarks = isAdsUnlock.distinct()
                owner.checkAdsDiscount()
            }
            4 -> {
                owner.premiumActive = it as Boolean
                owner.checkAdsDiscount()
            }
            else -> {
                // Handles 5 and any other value. A null list leaves the state alone and skips
                // checkAdsDiscount; an empty list keeps the previous unlockedGoods but still
                // triggers the check.
                val data = it as List<ThemeGoodsUnlockStatusEntity>?
                if (data != null) {
                    if (data.isNotEmpty()) {
                        val gSet = ArrayList<String>()
                        for (item in data) {
                            gSet.add(item.gName)
                        }
                        owner.unlockedGoods = gSet
                    }
                    owner.checkAdsDiscount()
                }
            }
        }
    }
}
