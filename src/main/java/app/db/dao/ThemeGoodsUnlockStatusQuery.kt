/*
 * Reads theme goods unlock status rows for one source key on a Room SQLite connection. It returns
 * either the one row with an exact name or every row whose name matches a LIKE pattern. It serves
 * as a query block for ThemeGoodsUnlockStatusDao's LiveData, so it runs again after each change to
 * the table. Both branches look up columns by name, map each row into a
 * ThemeGoodsUnlockStatusEntity and set its id afterwards. Use closes the statement before the
 * result is returned.
 */
package app.db.dao

import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeGoodsUnlockStatusEntity
import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow

// Kind 0 returns the single exact match, any other kind all rows whose name is like `name`.
class ThemeGoodsUnlockStatusQuery(
    val sourceKey: String, val name: String, val kind: Int
)
    : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        // input must be an SQLiteConnection, or the cast throws.
        val connection = input as SQLiteConnection
        return when (kind) {
            0 -> {
                connection.prepare(
                    """
        SELECT *
        FROM theme_goods_unlock_status
        WHERE source_key =? and gName = ?
        """
                ).use { _stmt ->
                    var _argIndex = 1
                    // source_key binds first and gName second, matching the WHERE order.
                    _stmt.bindText(_argIndex, sourceKey)
                    _argIndex = 2
                    _stmt.bindText(_argIndex, name)
                    // Column indexes come from names, so a missing column throws before any row is
                    // read.
                    val _cursorIndexOfSourceKey = getColumnIndexOrThrow(_stmt, "source_key")
                    val _cursorIndexOfGname = getColumnIndexOrThrow(_stmt, "gName")
                    val _cursorIndexOfIsAdLocked = getColumnIndexOrThrow(_stmt, "isAdLocked")
                    val _cursorIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _result: ThemeGoodsUnlockStatusEntity?
                    if (_stmt.step()) {
                        // Only the first matching row is read; null is returned when none match.
                        val _tmpSourceKey: String
                        _tmpSourceKey = _stmt.getText(_cursorIndexOfSourceKey)
                        val _tmpGname: String
                        _tmpGname = _stmt.getText(_cursorIndexOfGname)
                        val _tmpIsAdLocked: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_cursorIndexOfIsAdLocked).toInt()
                        // isAdLocked is stored as an integer, and any nonzero value reads as true.
                        _tmpIsAdLocked = _tmp != 0
                        _result = ThemeGoodsUnlockStatusEntity(
                            _tmpSourceKey,
                            _tmpGname,
                            _tmpIsAdLocked
                        )
                        val _tmpId: Int
                        _tmpId = _stmt.getLong(_cursorIndexOfId).toInt()
                        // id is not a constructor parameter, so it is assigned after the entity is
                        // built.
                        _result.id = _tmpId
                    } else {
                        _result = null
                    }
                    _result
                }
            }
            else -> {
                connection.prepare(
                    """
        SELECT *
        FROM theme_goods_unlock_status
        WHERE source_key =? and gName like ?
        """
                ).use { _stmt ->
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, sourceKey)
                    _argIndex = 2
                    // name is used as the LIKE pattern unchanged, so the caller supplies any % or
                    // _ wildcards; without them it matches like equality, except that SQLite's
                    // LIKE ignores ASCII case by default.
                    _stmt.bindText(_argIndex, name)
                    val _cursorIndexOfSourceKey = getColumnIndexOrThrow(_stmt, "source_key")
                    val _cursorIndexOfGname = getColumnIndexOrThrow(_stmt, "gName")
                    val _cursorIndexOfIsAdLocked = getColumnIndexOrThrow(_stmt, "isAdLocked")
                    val _cursorIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    // No match gives an empty list rather than null.
                    val _result = ArrayList<ThemeGoodsUnlockStatusEntity>()
                    while (_stmt.step()) {
                        val _item: ThemeGoodsUnlockStatusEntity
                        val _tmpSourceKey: String
                        _tmpSourceKey = _stmt.getText(_cursorIndexOfSourceKey)
                        val _tmpGname: String
                        _tmpGname = _stmt.getText(_cursorIndexOfGname)
                        val _tmpIsAdLocked: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_cursorIndexOfIsAdLocked).toInt()
                        _tmpIsAdLocked = _tmp != 0
                        _item = ThemeGoodsUnlockStatusEntity(
                            _tmpSourceKey, _tmpGname,
                            _tmpIsAdLocked
                        )
                        val _tmpId: Int
                        _tmpId = _stmt.getLong(_cursorIndexOfId).toInt()
                        // As in kind 0, id is set after construction, since the constructor does
                        // not take it.
                        _item.id = _tmpId
                        _result.add(_item)
                    }
                    _result
                }
            }
        }
    }
}
