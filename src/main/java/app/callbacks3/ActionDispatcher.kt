/*
 * Runs a prepared SQL query on a connection and turns each result row into a PetEntity. The
 * constructor holds the SQL text, the list of key strings to bind and a DAO. invoke receives the
 * connection, binds the keys, reads the rows and returns them as a list. Every caseId takes this
 * same path.
 */
package app.callbacks3

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.converters.JsonUtil
import app.db.dao.PetDao
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import functions.Transform

class ActionDispatcher(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val caseId: Int,
) : Transform {

    /**
     * p1 must be a SQLiteConnection, or the cast throws. If no row matches, the result is an empty
     * list.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            else -> {
                val connection = p1 as SQLiteConnection
                val keys = secondary as List<String>
                val dao = tertiary as PetDao
                val sql = primary as String
                val stmt = connection.prepare(sql)
                val result = ArrayList<PetEntity>()
                try {
                    // SQLite parameter positions start at 1, so keys are bound in list order: with
                    // keys ["a", "b"], "a" goes to placeholder 1 and "b" to placeholder 2.
                    var index = 1
                    keys.forEach { key ->
                        stmt.bindText(index, key)
                        index++
                    }
                    // Column positions are looked up once, by name, before any row is read. If a
                    // named column is missing, the call throws before stepping begins.
                    val cKeyIndex = getColumnIndexOrThrow(stmt, "key")
                    val cOriginNameIndex = getColumnIndexOrThrow(stmt, "originName")
                    val cLevelIndex = getColumnIndexOrThrow(stmt, "level")
                    val cTypeIndex = getColumnIndexOrThrow(stmt, "type")
                    val cThumbUrlIndex = getColumnIndexOrThrow(stmt, "thumbUrl")
                    val cPackageUrlIndex = getColumnIndexOrThrow(stmt, "packageUrl")
                    val cFavoriteFoodKeysIndex = getColumnIndexOrThrow(stmt, "favoriteFoodKeys")
                    while (stmt.step()) {
                        val item = PetEntity()
                        val _tmp: String = stmt.getText(cKeyIndex)
                        item.key = _tmp
                        val _tmp_1: String = stmt.getText(cOriginNameIndex)
                        item.originName = _tmp_1
                        val _tmp_2: Int
                        // level and type come back as Long and are narrowed to Int for the entity.
                        _tmp_2 = stmt.getLong(cLevelIndex).toInt()
                        item.level = _tmp_2
                        val _tmp_3: Int
                        _tmp_3 = stmt.getLong(cTypeIndex).toInt()
                        item.type = _tmp_3
                        val _tmp_4: String = stmt.getText(cThumbUrlIndex)
                        item.thumbUrl = _tmp_4
                        val _tmp_5: String = stmt.getText(cPackageUrlIndex)
                        item.packageUrl = _tmp_5
                        val _tmp_6: String = stmt.getText(cFavoriteFoodKeysIndex)
                        // The keys are stored as one JSON text column.
                        item.favoriteFoodKeys = JsonUtil.fromJsonList(_tmp_6)
                        result.add(item)
                    }
                } finally {
                    // The statement is closed here even when binding, a column lookup or a row
                    // read throws.
                    stmt.close()
                }
                result
            }
        }
    }
}
