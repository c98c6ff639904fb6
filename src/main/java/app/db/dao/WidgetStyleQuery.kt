/*
 * Runs a SQL string supplied by the caller on a Room connection. The keys are bound as text to
 * positions 1, 2, 3 and onward in list order, and caseIndex decides how the outcome is read. Case
 * 3 maps the rows into PetWidgetStyleEntity objects, and any index outside 0 to 3 maps the same
 * six columns into PetWidgetBackgroundEntity objects. Cases 0, 1 and 2 step the statement once and
 * return Unit. In every case the statement is closed in finally before the result leaves invoke.
 */
package app.db.dao

import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetStyleEntity
import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow
import java.util.ArrayList

// Runs [sql] with every entry of [keys] bound in order; [caseIndex] selects how the result is read.
class WidgetStyleQuery(
    val caseIndex: Int,
    val sql: String,
    val keys: ArrayList<String>
) : (Any?) -> Any? {

    /**
     * value must be the SQLiteConnection that performSuspending passes in; the cast throws
     * ClassCastException otherwise. Binding assumes sql has one ? per key: with keys [a, b],
     * positions 1 and 2 get a and b. A placeholder left without a key stays NULL, as unbound
     * SQLite parameters do.
     */
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            // Case 3 reads key, name, level, small, medium and large from every row into a list
            // that is empty when nothing matches.
            3 -> {
                val keyList = keys
                val sql = sql
                val connection = value as SQLiteConnection
                val stmt = connection.prepare(sql)
                try {
                    var idx = 1
                    for (k in keyList) {
                        stmt.bindText(idx, k)
                        idx++
                    }
                    val _stmtCursor = stmt
                    // run makes the list the value of the try, and it reaches the caller only
                    // after finally has closed the statement.
                    run {
                        // A sql that does not select all six named columns fails here, before any
                        // row is read.
                        val _columnIndexOfKey = getColumnIndexOrThrow(_stmtCursor, "key")
                        val _columnIndexOfName = getColumnIndexOrThrow(_stmtCursor, "name")
                        val _columnIndexOfLevel = getColumnIndexOrThrow(_stmtCursor, "level")
                        val _columnIndexOfSmall = getColumnIndexOrThrow(_stmtCursor, "small")
                        val _columnIndexOfMedium = getColumnIndexOrThrow(_stmtCursor, "medium")
                        val _columnIndexOfLarge = getColumnIndexOrThrow(_stmtCursor, "large")
                        val _result = ArrayList<PetWidgetStyleEntity>()
                        while (_stmtCursor.step()) {
                            val _item: PetWidgetStyleEntity
                            val _tmpKey: String
                            _tmpKey = _stmtCursor.getText(_columnIndexOfKey)
                            val _tmpName: String
                            _tmpName = _stmtCursor.getText(_columnIndexOfName)
                            val _tmpLevel: Int
                            // level is narrowed from Long with toInt.
                            _tmpLevel = _stmtCursor.getLong(_columnIndexOfLevel).toInt()
                            val _tmpSmall: String
                            _tmpSmall = _stmtCursor.getText(_columnIndexOfSmall)
                            val _tmpMedium: String
                            _tmpMedium = _stmtCursor.getText(_columnIndexOfMedium)
                            val _tmpLarge: String
                            _tmpLarge = _stmtCursor.getText(_columnIndexOfLarge)
                            // The entity is built with its no-argument constructor and filled
                            // field by field once all six columns have been read.
                            _item = PetWidgetStyleEntity()
                            _item.key = _tmpKey
                            _item.name = _tmpName
                            _item.level = _tmpLevel
                            _item.small = _tmpSmall
                            _item.medium = _tmpMedium
                            _item.large = _tmpLarge
                            _result.add(_item)
                        }
                        _result
                    }
                } finally {
                    stmt.close()
                }
            }

            // Cases 0, 1 and 2 run the same code. One step executes the statement, which is enough
            // for a statement that returns no rows. Any result rows are not read, and the value is
            // Unit.
            0 -> {
                val keyList = keys
                val sql = sql
                val connection = value as SQLiteConnection
                val stmt = connection.prepare(sql)
                try {
                    var idx = 1
                    for (k in keyList) {
                        stmt.bindText(idx, k)
                        idx++
                    }
                    // The Boolean returned by step is discarded.
                    stmt.step()
                } finally {
                    stmt.close()
                }
                // Reached only after the statement is closed; an exception from step skips this
                // line and propagates.
                Unit
            }
            1 -> {
                val keyList = keys
                val sql = sql
                val connection = value as SQLiteConnection
                val stmt = connection.prepare(sql)
                try {
                    var idx = 1
                    for (k in keyList) {
                        stmt.bindText(idx, k)
                        idx++
                    }
                    stmt.step()
                } finally {
                    stmt.close()
                }
                Unit
            }
            2 -> {
                val keyList = keys
                val sql = sql
                val connection = value as SQLiteConnection
                val stmt = connection.prepare(sql)
                try {
                    var idx = 1
                    for (k in keyList) {
                        stmt.bindText(idx, k)
                        idx++
                    }
                    stmt.step()
                } finally {
                    stmt.close()
                }
                Unit
            }
            else -> {
                // Any other index reads the same six columns as case 3 but builds
                // PetWidgetBackgroundEntity objects.
                val keyList = keys
                val sql = sql
                val connection = value as SQLiteConnection
                val stmt = connection.prepare(sql)
                try {
                    var idx = 1
                    for (k in keyList) {
                        stmt.bindText(idx, k)
                        idx++
                    }
                    val _stmtCursor = stmt
                    run {
                        val _columnIndexOfKey = getColumnIndexOrThrow(_stmtCursor, "key")
                        val _columnIndexOfName = getColumnIndexOrThrow(_stmtCursor, "name")
                        val _columnIndexOfLevel = getColumnIndexOrThrow(_stmtCursor, "level")
                        val _columnIndexOfSmall = getColumnIndexOrThrow(_stmtCursor, "small")
                        val _columnIndexOfMedium = getColumnIndexOrThrow(_stmtCursor, "medium")
                        val _columnIndexOfLarge = getColumnIndexOrThrow(_stmtCursor, "large")
                        val _result = ArrayList<PetWidgetBackgroundEntity>()
                        while (_stmtCursor.step()) {
                            val _item: PetWidgetBackgroundEntity
                            val _tmpKey: String
                            _tmpKey = _stmtCursor.getText(_columnIndexOfKey)
                            val _tmpName: String
                            _tmpName = _stmtCursor.getText(_columnIndexOfName)
                            val _tmpLevel: Int
                            _tmpLevel = _stmtCursor.getLong(_columnIndexOfLevel).toInt()
                            val _tmpSmall: String
                            _tmpSmall = _stmtCursor.getText(_columnIndexOfSmall)
                            val _tmpMedium: String
                            _tmpMedium = _stmtCursor.getText(_columnIndexOfMedium)
                            val _tmpLarge: String
                            _tmpLarge = _stmtCursor.getText(_columnIndexOfLarge)
                            // Filled after construction, as in case 3.
                            _item = PetWidgetBackgroundEntity()
                            _item.key = _tmpKey
                            _item.name = _tmpName
                            _item.level = _tmpLevel
                            _item.small = _tmpSmall
                            _item.medium = _tmpMedium
                            _item.large = _tmpLarge
                            _result.add(_item)
                        }
                        // An empty list when no row matched.
                        _result
                    }
                } finally {
                    stmt.close()
                }
            }
        }
    }
}
