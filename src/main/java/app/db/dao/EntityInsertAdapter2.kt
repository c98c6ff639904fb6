/*
 * Binds entity fields to the positional parameters of an INSERT OR REPLACE statement for one of
 * two tables, picked by the variant fixed at construction. Room calls createQuery to prepare the
 * SQL, then calls bind once for each entity. The parameter numbers in bind must therefore line up
 * one-to-one with the column list in the matching query. List and object fields are written as
 * JSON text, so reading them back needs the matching JSON parse.
 */
package app.db.dao

import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetUserInfoEntity
import androidx.sqlite.SQLiteStatement
import app.converters.JsonUtil

// Variant 0 binds a pet row, any other value a pet user info row.
class EntityInsertAdapter2(val owner: PetDao, val variant: Int) : androidx.room.EntityInsertAdapter<Any>() {
    /**
     * value is cast without a check, so passing a PetUserInfoEntity to variant 0, or a PetEntity
     * to any other variant, throws ClassCastException.
     */
    override fun bind(statement: SQLiteStatement, value: Any) {
        when (variant) {
            0 -> {
                val entity = value as PetEntity
                // Indexes start at 1 and follow the column order of the pet INSERT: key is 1 and
                // favoriteFoodKeys is 7.
                statement.bindText(1, entity.key)
                statement.bindText(2, entity.originName)
                statement.bindLong(3, entity.level.toLong())
                statement.bindLong(4, entity.type.toLong())
                statement.bindText(5, entity.thumbUrl)
                statement.bindText(6, entity.packageUrl)
                val __converters = owner.converters
                // The favorite food key list is stored as one JSON text column; RewardsTask
                // decodes it back with JsonUtil.fromJsonList.
                statement.bindText(7, JsonUtil.toJson((entity.favoriteFoodKeys)))
            }
            else -> {
                val entity = value as PetUserInfoEntity
                statement.bindText(1, entity.id)
                val __converters = owner.converters
                // tools is serialized with a new Gson instance while pets goes through JsonUtil;
                // both end up as JSON text in their columns.
                statement.bindText(2, Gson().toJson(entity.tools))
                statement.bindText(3, JsonUtil.toJson(entity.pets))
                statement.bindText(4, entity.favoritePetName)
                statement.bindText(5, entity.petBackground)
                statement.bindLong(6, entity.lastTimePropAd)
                statement.bindLong(7, entity.lastTimeNotification)
                statement.bindLong(8, entity.vipFoodLeadPropTime)
                // Int fields are widened to Long because SQLite integers are bound through
                // bindLong.
                statement.bindLong(9, entity.vipFoodLeadProp12.toLong())
                statement.bindLong(10, entity.vipFoodLeadProp19.toLong())
                statement.bindLong(11, entity.vipCleanLeadPropTime)
                statement.bindLong(12, entity.vipCleanLeadProp12.toLong())
                statement.bindLong(13, entity.vipCleanLeadProp19.toLong())
                statement.bindLong(14, entity.vipToiletLeadPropTime)
                statement.bindLong(15, entity.vipToiletLeadProp12.toLong())
                statement.bindLong(16, entity.vipToiletLeadProp19.toLong())
            }
        }
    }

    override fun createQuery(): String {
        return when (variant) {
            // OR REPLACE replaces a row that conflicts on a unique or primary key instead of
            // failing the insert.
            0 -> "INSERT OR REPLACE INTO `pet` (`key`,`originName`,`level`,`type`,`thumbUrl`,`packageUrl`,`favoriteFoodKeys`) VALUES (?,?,?,?,?,?,?)"
            else -> "INSERT OR REPLACE INTO `petUserInfo` (`id`,`tools`,`pets`,`favoritePetName`,`petBackground`,`lastTimePropAd`,`lastTimeNotification`,`vipFoodLeadPropTime`,`vipFoodLeadProp12`,`vipFoodLeadProp19`,`vipCleanLeadPropTime`,`vipCleanLeadProp12`,`vipCleanLeadProp19`,`vipToiletLeadPropTime`,`vipToiletLeadProp12`,`vipToiletLeadProp19`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
        }
    }
}
