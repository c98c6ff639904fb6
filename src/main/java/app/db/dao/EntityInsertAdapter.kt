/*
 * Binds and inserts rows for eleven tables through one Room EntityInsertAdapter, with kind fixing
 * both the SQL from createQuery and the branch taken in bind. Room's insert prepares the
 * createQuery text on the connection, calls bind with each value and then steps the statement.
 * Because of that, the two when blocks must agree on kind, column count and placeholder order.
 * Kinds 0 to 10 have their own branches, with 8 and 9 sharing the rewards_data table, and any
 * other kind writes to theme_unlock_status.
 */
package app.db.dao

import androidx.sqlite.SQLiteStatement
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

// kind selects the table and the entity type that this adapter inserts
class EntityInsertAdapter(
    val kind: Int
) : androidx.room.EntityInsertAdapter<Any>() {
    override fun createQuery(): String = when (kind) {
        // Every branch except 9 uses OR REPLACE: when a new row breaks a uniqueness constraint,
        // SQLite deletes the old row first and then inserts, so saving an existing key overwrites
        // all of its columns.
        0 -> "INSERT OR REPLACE INTO `favoriteRes` (`key`,`packageUrl`,`thumb`,`previewLong`,`previewShort`,`previewSmall`,`previewLarger`,`isFree`,`type`,`widgetType`,`storageKey`,`controlCenterThumb`,`livewallaperThumb`,`themeThumb`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        1 -> "INSERT OR REPLACE INTO `petStatus` (`id`,`nickName`,`parentName`,`smallWidgetStyle`,`smallWidgetBackground`,`mediumWidgetStyle`,`mediumWidgetBackground`,`largeWidgetStyle`,`largeWidgetBackground`,`hungry`,`dirty`,`urination`,`incubationSuccessful`,`petType`,`reducedTime`,`makeWish`,`lastHungryUpdateTime`,`lastDirtyUpdateTime`,`lastUrinationUpdateTime`,`installWidget`,`modifyWatchAd`,`normalModifyOpportunity`,`incubationGift`,`widgetGift`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        2 -> "INSERT OR REPLACE INTO `petGoods` (`key`,`name`,`level`,`thumbUrl`,`style`) VALUES (?,?,?,?,?)"
        3 -> "INSERT OR REPLACE INTO `petWidgetStyle` (`key`,`name`,`level`,`small`,`medium`,`large`) VALUES (?,?,?,?,?,?)"
        4 -> "INSERT OR REPLACE INTO `petWidgetBackground` (`key`,`name`,`level`,`small`,`medium`,`large`) VALUES (?,?,?,?,?,?)"
        5 -> "INSERT OR REPLACE INTO `petBackground` (`key`,`name`,`level`,`bgPet`,`bgCarpet`) VALUES (?,?,?,?,?)"
        6 -> "INSERT OR REPLACE INTO `resourceUnlockStatus` (`key`) VALUES (?)"
        7 -> "INSERT OR REPLACE INTO `rewardad_unlock_status` (`key`,`isAdLocked`) VALUES (?,?)"
        // rewards_data spans nine columns; kind 8 of bind fills them in this order, with time,
        // expired_time and uploaded at indices 5, 8 and 9.
        8 -> "INSERT OR REPLACE INTO `rewards_data` (`id`,`origin`,`count`,`type`,`time`,`bonus_type`,`day`,`expired_time`,`uploaded`) VALUES (?,?,?,?,?,?,?,?,?)"
        // Same columns as kind 8, but with OR IGNORE: a row whose insert would break a uniqueness
        // constraint is skipped with no error, and the stored row stays as it was.
        9 -> "INSERT OR IGNORE INTO `rewards_data` (`id`,`origin`,`count`,`type`,`time`,`bonus_type`,`day`,`expired_time`,`uploaded`) VALUES (?,?,?,?,?,?,?,?,?)"
        // nullif(?, 0) gives NULL only when the fourth bound value equals 0; any other id, such as
        // 7, is written unchanged.
        10 -> "INSERT OR REPLACE INTO `theme_goods_unlock_status` (`source_key`,`gName`,`isAdLocked`,`id`) VALUES (?,?,?,nullif(?, 0))"
        else -> "INSERT OR REPLACE INTO `theme_unlock_status` (`key`,`isAdLocked`) VALUES (?,?)"
    }

    /**
     * Placeholder indices start at 1 and must follow the column order of createQuery() for the same kind.
     * Adding or reordering a column means changing both methods together.
     */
    override fun bind(statement: SQLiteStatement, value: Any) {
        // The cast at the head of each branch is the only type check: a value of the wrong class
        // for this kind throws ClassCastException before any placeholder is bound, so the
        // statement is never stepped.
        when (kind) {
            0 -> {
                val entity = value as FavoriteResEntity
                statement.bindText(1, entity.key)
                val packageUrlValue = entity.packageUrl
                // Nullable fields take bindNull at their index instead of bindText, so both branches
                // must use the same index.
                if (packageUrlValue == null) statement.bindNull(2) else statement.bindText(2, packageUrlValue)
                val thumbValue = entity.thumb
                if (thumbValue == null) statement.bindNull(3) else statement.bindText(3, thumbValue)
                val previewLongValue = entity.previewLong
                if (previewLongValue == null) statement.bindNull(4) else statement.bindText(4, previewLongValue)
                val previewShortValue = entity.previewShort
                if (previewShortValue == null) statement.bindNull(5) else statement.bindText(5, previewShortValue)
                val previewSmallValue = entity.previewSmall
                if (previewSmallValue == null) statement.bindNull(6) else statement.bindText(6, previewSmallValue)
                val previewLargerValue = entity.previewLarger
                if (previewLargerValue == null) statement.bindNull(7) else statement.bindText(7, previewLargerValue)
                // Numeric fields are widened with toLong before binding, and the columns read back
                // as SQLite integers.
                statement.bindLong(8, entity.isFree.toLong())
                statement.bindLong(9, entity.type.toLong())
                statement.bindLong(10, entity.widgetType.toLong())
                val storageKeyValue = entity.storageKey
                if (storageKeyValue == null) statement.bindNull(11) else statement.bindText(11, storageKeyValue)
                val controlCenterThumbValue = entity.controlCenterThumb
                if (controlCenterThumbValue == null) statement.bindNull(12) else statement.bindText(12, controlCenterThumbValue)
                val livewallaperThumbValue = entity.livewallaperThumb
                if (livewallaperThumbValue == null) statement.bindNull(13) else statement.bindText(13, livewallaperThumbValue)
                val themeThumbValue = entity.themeThumb
                if (themeThumbValue == null) statement.bindNull(14) else statement.bindText(14, themeThumbValue)
            }
            1 -> {
                val entity = value as PetStatusEntity
                // Every string here is bound with bindText and no null branch, unlike the nullable fields
                // of kind 0.
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.nickName)
                statement.bindText(3, entity.parentName)
                statement.bindText(4, entity.smallWidgetStyle)
                statement.bindText(5, entity.smallWidgetBackground)
                statement.bindText(6, entity.mediumWidgetStyle)
                statement.bindText(7, entity.mediumWidgetBackground)
                statement.bindText(8, entity.largeWidgetStyle)
                statement.bindText(9, entity.largeWidgetBackground)
                // Columns 10 to 24 are all numeric: counters, flags and last-update times are each
                // converted with toLong and bound at the index that matches their place in the
                // kind 1 column list.
                statement.bindLong(10, entity.hungry.toLong())
                statement.bindLong(11, entity.dirty.toLong())
                statement.bindLong(12, entity.urination.toLong())
                statement.bindLong(13, entity.incubationSuccessful.toLong())
                statement.bindLong(14, entity.petType.toLong())
                statement.bindLong(15, entity.reducedTime.toLong())
                statement.bindLong(16, entity.makeWish.toLong())
                statement.bindLong(17, entity.lastHungryUpdateTime.toLong())
                statement.bindLong(18, entity.lastDirtyUpdateTime.toLong())
                statement.bindLong(19, entity.lastUrinationUpdateTime.toLong())
                statement.bindLong(20, entity.installWidget.toLong())
                statement.bindLong(21, entity.modifyWatchAd.toLong())
                statement.bindLong(22, entity.normalModifyOpportunity.toLong())
                statement.bindLong(23, entity.incubationGift.toLong())
                statement.bindLong(24, entity.widgetGift.toLong())
            }
            // Kinds 2 to 5 share one shape: key, name and level at indices 1 to 3, then the kind's
            // own columns. Each kind still needs its own branch because the entity class and the
            // table differ.
            2 -> {
                val entity = value as PetGoodsEntity
                statement.bindText(1, entity.key)
                statement.bindText(2, entity.name)
                statement.bindLong(3, entity.level.toLong())
                statement.bindText(4, entity.thumbUrl)
                statement.bindLong(5, entity.style.toLong())
            }
            // Six placeholders: the three size columns small, medium and large are text at indices
            // 4 to 6.
            3 -> {
                val entity = value as PetWidgetStyleEntity
                statement.bindText(1, entity.key)
                statement.bindText(2, entity.name)
                statement.bindLong(3, entity.level.toLong())
                statement.bindText(4, entity.small)
                statement.bindText(5, entity.medium)
                statement.bindText(6, entity.large)
            }
            // Binds the same six indices in the same order as kind 3, but casts to a different
            // entity class and feeds the petWidgetBackground query.
            4 -> {
                val entity = value as PetWidgetBackgroundEntity
                statement.bindText(1, entity.key)
                statement.bindText(2, entity.name)
                statement.bindLong(3, entity.level.toLong())
                statement.bindText(4, entity.small)
                statement.bindText(5, entity.medium)
                statement.bindText(6, entity.large)
            }
            5 -> {
                val entity = value as PetBackgroundEntity
                statement.bindText(1, entity.key)
                statement.bindText(2, entity.name)
                statement.bindLong(3, entity.level.toLong())
                statement.bindText(4, entity.bgPet)
                statement.bindText(5, entity.bgCarpet)
            }
            6 -> {
                val entity = value as ResourceUnlockStatusEntity
                statement.bindText(1, entity.key)
            }
            7 -> {
                val entity = value as RewardAdUnlockStatusEntity
                statement.bindText(1, entity.key)
                // The Boolean isLocked is stored as an integer in the isAdLocked column: true
                // binds 1 and false binds 0.
                statement.bindLong(2, if (entity.isLocked) 1L else 0L)
            }
            // Kinds 8 and 9 bind identically and differ only in createQuery, so choosing between
            // them decides whether an existing conflicting row is replaced or kept.
            8 -> {
                val entity = value as RewardsEntity
                statement.bindText(1, entity.id)
                statement.bindLong(2, entity.origin.toLong())
                statement.bindLong(3, entity.count.toLong())
                statement.bindText(4, entity.type)
                statement.bindLong(5, entity.time.toLong())
                statement.bindLong(6, entity.bonusType.toLong())
                // day is bound as text between numeric columns, so its index must stay 7 to line
                // up with the seventh column in the rewards_data list.
                statement.bindText(7, entity.day)
                statement.bindLong(8, entity.expiredTime.toLong())
                statement.bindLong(9, if (entity.uploaded) 1L else 0L)
            }
            // Repeats kind 8 exactly, so a column added to rewards_data must be added in both
            // branches and in both queries.
            9 -> {
                val entity = value as RewardsEntity
                statement.bindText(1, entity.id)
                statement.bindLong(2, entity.origin.toLong())
                statement.bindLong(3, entity.count.toLong())
                statement.bindText(4, entity.type)
                statement.bindLong(5, entity.time.toLong())
                statement.bindLong(6, entity.bonusType.toLong())
                statement.bindText(7, entity.day)
                statement.bindLong(8, entity.expiredTime.toLong())
                statement.bindLong(9, if (entity.uploaded) 1L else 0L)
            }
            // id is bound last, at index 4, because the query lists it last and wraps that
            // placeholder in nullif; moving it would send the wrong value through nullif.
            10 -> {
                val entity = value as ThemeGoodsUnlockStatusEntity
                statement.bindText(1, entity.key)
                statement.bindText(2, entity.gName)
                statement.bindLong(3, if (entity.isLocked) 1L else 0L)
                // An id of 0 reaches the statement here and is stored as NULL by the nullif in
                // createQuery().
                statement.bindLong(4, entity.id.toLong())
            }
            else -> {
                // Reached for any kind outside 0 to 10, negative values included, so an unexpected
                // kind lands here and fails at this cast unless the value is a
                // ThemeUnlockStatusEntity.
                val entity = value as ThemeUnlockStatusEntity
                statement.bindText(1, entity.key)
                statement.bindLong(2, if (entity.isLocked) 1L else 0L)
            }
        }
    }
}
