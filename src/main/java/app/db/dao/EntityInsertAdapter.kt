package app.db.dao

import Z2.d_2
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetGoodsEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetStyleEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardAdUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeGoodsUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeUnlockStatusEntity
import h3.c_2

// kind selects the table and the entity type that this adapter inserts
class EntityInsertAdapter(
    val kind: Int
) : d_2<Any>() {
    /**
     * Kinds 8 and 9 write the same table and columns; only the conflict clause differs. Any kind
     * other than 0 to 10, negatives included, falls through to theme_unlock_status.
     */
    public override fun b(): String = when (kind) {
        0 -> "INSERT OR REPLACE INTO `favoriteRes` (`key`,`packageUrl`,`thumb`,`previewLong`,`previewShort`,`previewSmall`,`previewLarger`,`isFree`,`type`,`widgetType`,`storageKey`,`controlCenterThumb`,`livewallaperThumb`,`themeThumb`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        1 -> "INSERT OR REPLACE INTO `petStatus` (`id`,`nickName`,`parentName`,`smallWidgetStyle`,`smallWidgetBackground`,`mediumWidgetStyle`,`mediumWidgetBackground`,`largeWidgetStyle`,`largeWidgetBackground`,`hungry`,`dirty`,`urination`,`incubationSuccessful`,`petType`,`reducedTime`,`makeWish`,`lastHungryUpdateTime`,`lastDirtyUpdateTime`,`lastUrinationUpdateTime`,`installWidget`,`modifyWatchAd`,`normalModifyOpportunity`,`incubationGift`,`widgetGift`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        2 -> "INSERT OR REPLACE INTO `petGoods` (`key`,`name`,`level`,`thumbUrl`,`style`) VALUES (?,?,?,?,?)"
        3 -> "INSERT OR REPLACE INTO `petWidgetStyle` (`key`,`name`,`level`,`small`,`medium`,`large`) VALUES (?,?,?,?,?,?)"
        4 -> "INSERT OR REPLACE INTO `petWidgetBackground` (`key`,`name`,`level`,`small`,`medium`,`large`) VALUES (?,?,?,?,?,?)"
        5 -> "INSERT OR REPLACE INTO `petBackground` (`key`,`name`,`level`,`bgPet`,`bgCarpet`) VALUES (?,?,?,?,?)"
        6 -> "INSERT OR REPLACE INTO `resourceUnlockStatus` (`key`) VALUES (?)"
        7 -> "INSERT OR REPLACE INTO `rewardad_unlock_status` (`key`,`isAdLocked`) VALUES (?,?)"
        8 -> "INSERT OR REPLACE INTO `rewards_data` (`id`,`origin`,`count`,`type`,`time`,`bonus_type`,`day`,`expired_time`,`uploaded`) VALUES (?,?,?,?,?,?,?,?,?)"
        // OR IGNORE leaves an existing row with the same key untouched, while kind 8 overwrites
        // it.
        9 -> "INSERT OR IGNORE INTO `rewards_data` (`id`,`origin`,`count`,`type`,`time`,`bonus_type`,`day`,`expired_time`,`uploaded`) VALUES (?,?,?,?,?,?,?,?,?)"
        // nullif turns a bound id of 0 into NULL; any other id is inserted as given.
        10 -> "INSERT OR REPLACE INTO `theme_goods_unlock_status` (`source_key`,`gName`,`isAdLocked`,`id`) VALUES (?,?,?,nullif(?, 0))"
        else -> "INSERT OR REPLACE INTO `theme_unlock_status` (`key`,`isAdLocked`) VALUES (?,?)"
    }

    /**
     * Placeholder indices start at 1 and must follow the column order of b() for the same kind.
     * Adding or reordering a column means changing both methods together.
     */
    public override fun a(statement: c_2, value: Any) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException when value is not the entity type for this
                // kind.
                val entity = value as FavoriteResEntity
                statement.j(1, entity.key)
                val packageUrlValue = entity.packageUrl
                // Nullable fields take the g call at their index instead of j, so both branches
                // must use the same index.
                if (packageUrlValue == null) statement.g(2) else statement.j(2, packageUrlValue)
                val thumbValue = entity.thumb
                if (thumbValue == null) statement.g(3) else statement.j(3, thumbValue)
                val previewLongValue = entity.previewLong
                if (previewLongValue == null) statement.g(4) else statement.j(4, previewLongValue)
                val previewShortValue = entity.previewShort
                if (previewShortValue == null) statement.g(5) else statement.j(5, previewShortValue)
                val previewSmallValue = entity.previewSmall
                if (previewSmallValue == null) statement.g(6) else statement.j(6, previewSmallValue)
                val previewLargerValue = entity.previewLarger
                if (previewLargerValue == null) statement.g(7) else statement.j(7, previewLargerValue)
                statement.c(8, entity.isFree.toLong())
                statement.c(9, entity.type.toLong())
                statement.c(10, entity.widgetType.toLong())
                val storageKeyValue = entity.storageKey
                if (storageKeyValue == null) statement.g(11) else statement.j(11, storageKeyValue)
                val controlCenterThumbValue = entity.controlCenterThumb
                if (controlCenterThumbValue == null) statement.g(12) else statement.j(12, controlCenterThumbValue)
                val livewallaperThumbValue = entity.livewallaperThumb
                if (livewallaperThumbValue == null) statement.g(13) else statement.j(13, livewallaperThumbValue)
                val themeThumbValue = entity.themeThumb
                if (themeThumbValue == null) statement.g(14) else statement.j(14, themeThumbValue)
            }
            1 -> {
                val entity = value as PetStatusEntity
                // Every string here is bound with j and no null branch, unlike the nullable fields
                // of kind 0.
                statement.j(1, entity.id)
                statement.j(2, entity.nickName)
                statement.j(3, entity.parentName)
                statement.j(4, entity.smallWidgetStyle)
                statement.j(5, entity.smallWidgetBackground)
                statement.j(6, entity.mediumWidgetStyle)
                statement.j(7, entity.mediumWidgetBackground)
                statement.j(8, entity.largeWidgetStyle)
                statement.j(9, entity.largeWidgetBackground)
                statement.c(10, entity.hungry.toLong())
                statement.c(11, entity.dirty.toLong())
                statement.c(12, entity.urination.toLong())
                statement.c(13, entity.incubationSuccessful.toLong())
                statement.c(14, entity.petType.toLong())
                statement.c(15, entity.reducedTime.toLong())
                statement.c(16, entity.makeWish.toLong())
                statement.c(17, entity.lastHungryUpdateTime.toLong())
                statement.c(18, entity.lastDirtyUpdateTime.toLong())
                statement.c(19, entity.lastUrinationUpdateTime.toLong())
                statement.c(20, entity.installWidget.toLong())
                statement.c(21, entity.modifyWatchAd.toLong())
                statement.c(22, entity.normalModifyOpportunity.toLong())
                statement.c(23, entity.incubationGift.toLong())
                statement.c(24, entity.widgetGift.toLong())
            }
            2 -> {
                val entity = value as PetGoodsEntity
                statement.j(1, entity.key)
                statement.j(2, entity.name)
                statement.c(3, entity.level.toLong())
                statement.j(4, entity.thumbUrl)
                statement.c(5, entity.style.toLong())
            }
            3 -> {
                val entity = value as PetWidgetStyleEntity
                statement.j(1, entity.key)
                statement.j(2, entity.name)
                statement.c(3, entity.level.toLong())
                statement.j(4, entity.small)
                statement.j(5, entity.medium)
                statement.j(6, entity.large)
            }
            4 -> {
                val entity = value as PetWidgetBackgroundEntity
                statement.j(1, entity.key)
                statement.j(2, entity.name)
                statement.c(3, entity.level.toLong())
                statement.j(4, entity.small)
                statement.j(5, entity.medium)
                statement.j(6, entity.large)
            }
            5 -> {
                val entity = value as PetBackgroundEntity
                statement.j(1, entity.key)
                statement.j(2, entity.name)
                statement.c(3, entity.level.toLong())
                statement.j(4, entity.bgPet)
                statement.j(5, entity.bgCarpet)
            }
            6 -> {
                val entity = value as ResourceUnlockStatusEntity
                statement.j(1, entity.key)
            }
            7 -> {
                val entity = value as RewardAdUnlockStatusEntity
                statement.j(1, entity.key)
                // The Boolean is stored as 1 or 0.
                statement.c(2, if (entity.isLocked) 1L else 0L)
            }
            8 -> {
                val entity = value as RewardsEntity
                statement.j(1, entity.id)
                statement.c(2, entity.origin.toLong())
                statement.c(3, entity.count.toLong())
                statement.j(4, entity.type)
                statement.c(5, entity.time.toLong())
                statement.c(6, entity.bonusType.toLong())
                statement.j(7, entity.day)
                statement.c(8, entity.expiredTime.toLong())
                // uploaded is stored as 1 for true and 0 for false.
                statement.c(9, if (entity.uploaded) 1L else 0L)
            }
            // Binds exactly like kind 8, so the two branches must stay identical.
            9 -> {
                val entity = value as RewardsEntity
                statement.j(1, entity.id)
                statement.c(2, entity.origin.toLong())
                statement.c(3, entity.count.toLong())
                statement.j(4, entity.type)
                statement.c(5, entity.time.toLong())
                statement.c(6, entity.bonusType.toLong())
                statement.j(7, entity.day)
                statement.c(8, entity.expiredTime.toLong())
                statement.c(9, if (entity.uploaded) 1L else 0L)
            }
            10 -> {
                val entity = value as ThemeGoodsUnlockStatusEntity
                statement.j(1, entity.key)
                statement.j(2, entity.gName)
                statement.c(3, if (entity.isLocked) 1L else 0L)
                // An id of 0 reaches the statement here and is stored as NULL by the nullif in
                // b().
                statement.c(4, entity.id.toLong())
            }
            else -> {
                // Reached for every kind not matched above, so a wrong kind fails at this cast.
                val entity = value as ThemeUnlockStatusEntity
                statement.j(1, entity.key)
                statement.c(2, if (entity.isLocked) 1L else 0L)
            }
        }
    }
}
