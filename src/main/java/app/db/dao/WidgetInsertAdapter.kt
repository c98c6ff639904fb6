/*
 * Gives Room's EntityInsertAdapter an INSERT OR REPLACE statement and a binder for one of three
 * tables, chosen by caseIndex: 0 for appWidgets, 1 for diyIconPack, any other value for myWidget.
 * createQuery and bind must use the same case so each bound position lines up with the column
 * list. WidgetDao builds case 0 and DiyIconPackDao case 1.
 */
package app.db.dao

import androidx.sqlite.SQLiteStatement
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.model.DiyIconPackList
import app.converters.JsonUtil

// Insert adapter shared by several DAOs; [caseIndex] selects the table and [owner] is the DAO.
class WidgetInsertAdapter(
    val owner: Any,
    val caseIndex: Int
) : androidx.room.EntityInsertAdapter<Any>() {

    override fun createQuery(): String {
        when (caseIndex) {
            1 -> {
                return "INSERT OR REPLACE INTO `diyIconPack` (`_key`,`pack`) VALUES (?,?)"
            }
            0 -> {
                // nullif(?, 0) stores NULL when the bound appWidgetId is 0 and the value itself
                // otherwise: 0 becomes NULL, 17 stays 17. OR REPLACE removes a row that conflicts
                // on a unique column before inserting.
                return "INSERT OR REPLACE INTO `appWidgets` (`appWidgetId`,`source_key`,`position`,`size`,`type`,`flipInterval`,`picList`,`watermarked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"
            }
        }
        // id comes last here, so bind puts it at position 8, and nullif stores an id of 0 as NULL.
        return "INSERT OR REPLACE INTO `myWidget` (`source_key`,`position`,`size`,`type`,`flipInterval`,`picList`,`watermarked`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))"
    }

    override fun bind(
        statement: SQLiteStatement,
        entity: Any
    ) {
        when (caseIndex) {
            0 -> {
                // The cast throws ClassCastException if the entity does not match the case.
                val entity = entity as AppWidgetEntity
                statement.bindLong(1, entity.appWidgetId.toLong())
                statement.bindText(2, entity.key)
                statement.bindLong(3, entity.position.toLong())
                statement.bindLong(4, entity.size.toLong())
                statement.bindLong(5, entity.type.toLong())
                statement.bindLong(6, entity.flipInterval.toLong())
                val _tmp: String
                val dao = owner as WidgetDao
                // picList is stored as JSON text produced by JsonUtil.
                _tmp = JsonUtil.toJson(entity.picList)
                statement.bindText(7, _tmp)
                val _tmp_1: Int
                // The boolean is stored as 1 or 0.
                _tmp_1 = if (entity.watermarked) 1 else 0
                statement.bindLong(8, _tmp_1.toLong())
            }
            1 -> {
                val entity = entity as DiyIconPackEntity
                statement.bindText(1, entity.key)
                val _tmp_2: String?
                val value: DiyIconPackList? = entity.iconList
                // A null iconList takes the bindNull(2) path instead of going through Gson. Otherwise it
                // is stored as JSON text, which getAllSync_1 parses back with Gson.
                _tmp_2 = if (value == null) {
                    null
                } else {
                    Gson().toJson(value)
                }
                if (_tmp_2 == null) statement.bindNull(2) else statement.bindText(2, _tmp_2)
            }
            else -> {
                // Positions differ from case 0 because key comes first and id is bound last.
                val entity = entity as MyWidgetEntity
                statement.bindText(1, entity.key)
                statement.bindLong(2, entity.position.toLong())
                statement.bindLong(3, entity.size.toLong())
                statement.bindLong(4, entity.type.toLong())
                statement.bindLong(5, entity.flipInterval.toLong())
                val _tmp_3: String
                val dao = owner as MyWidgetDao
                _tmp_3 = JsonUtil.toJson(entity.picList)
                statement.bindText(6, _tmp_3)
                val _tmp_4: Int
                _tmp_4 = if (entity.watermarked) 1 else 0
                statement.bindLong(7, _tmp_4.toLong())
                statement.bindLong(8, entity.id.toLong())
            }
        }
    }
}
