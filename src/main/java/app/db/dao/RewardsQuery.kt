/*
 * Runs one of two reward reads on a Room SQLite connection and returns the mapped result, used as
 * a query block by RewardsDao's LiveData. day is typed Serializable so one class can carry either
 * a single day string or a list of days. type is either a column value or full SQL text. kind
 * decides which reading applies, and the casts throw if they do not match. In both branches use
 * closes the prepared statement after the result is built.
 */
package app.db.dao

import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity
import androidx.sqlite.SQLiteConnection as Connection
import androidx.room.util.getColumnIndexOrThrow
import java.io.Serializable
import functions.Transform

// Kind 0 looks up one reward by type, bonus type and day; any other kind runs the
// query in `type`, binding `bonusType` first and then every string of `day`.
class RewardsQuery(val type: String, val bonusType: Int, val day: Serializable, val kind: Int)
    : Transform {
    /**
     * input must be an SQLiteConnection; anything else fails the cast.
     */
    override fun invoke(input: Any?): Any? {
        val connection = input as Connection
        return when (kind) {
            0 -> {
                connection.prepare(
                    """
        SELECT *
        FROM rewards_data
        WHERE type =? And bonus_type = ? And day=?
        """
                ).use { _stmt ->
                    var _argIndex = 1
                    // Parameters follow the WHERE order: type at 1, bonus_type at 2, day at 3.
                    _stmt.bindText(_argIndex, type)
                    _argIndex = 2
                    _stmt.bindLong(_argIndex, bonusType.toLong())
                    _argIndex = 3
                    _stmt.bindText(_argIndex, day as String)
                    // Columns are found by name, so the SELECT * column order does not matter, but
                    // a missing column throws before any row is read.
                    val _cursorIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _cursorIndexOfOrigin = getColumnIndexOrThrow(_stmt, "origin")
                    val _cursorIndexOfCount = getColumnIndexOrThrow(_stmt, "count")
                    val _cursorIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                    val _cursorIndexOfTime = getColumnIndexOrThrow(_stmt, "time")
                    val _cursorIndexOfBonusType = getColumnIndexOrThrow(_stmt, "bonus_type")
                    val _cursorIndexOfDay = getColumnIndexOrThrow(_stmt, "day")
                    val _cursorIndexOfExpiredTime = getColumnIndexOrThrow(_stmt, "expired_time")
                    val _cursorIndexOfUploaded = getColumnIndexOrThrow(_stmt, "uploaded")
                    val _result: RewardsEntity?
                    if (_stmt.step()) {
                        // Only the first matching row is read; any further matches are ignored.
                        val _tmpId: String
                        _tmpId = _stmt.getText(_cursorIndexOfId)
                        val _tmpOrigin: Int
                        _tmpOrigin = _stmt.getLong(_cursorIndexOfOrigin).toInt()
                        val _tmpCount: Int
                        _tmpCount = _stmt.getLong(_cursorIndexOfCount).toInt()
                        val _tmpType: String
                        _tmpType = _stmt.getText(_cursorIndexOfType)
                        val _tmpTime: Long
                        _tmpTime = _stmt.getLong(_cursorIndexOfTime)
                        val _tmpBonusType: Int
                        _tmpBonusType = _stmt.getLong(_cursorIndexOfBonusType).toInt()
                        val _tmpDay: String
                        _tmpDay = _stmt.getText(_cursorIndexOfDay)
                        val _tmpExpiredTime: Long
                        _tmpExpiredTime = _stmt.getLong(_cursorIndexOfExpiredTime)
                        val _tmpUploaded: Boolean
                        val _tmp: Int
                        // uploaded is stored as an integer and read back as true for any nonzero
                        // value.
                        _tmp = _stmt.getLong(_cursorIndexOfUploaded).toInt()
                        _tmpUploaded = _tmp != 0
                        _result =
                            RewardsEntity(
                                _tmpId,
                                _tmpOrigin,
                                _tmpCount,
                                _tmpType,
                                _tmpTime,
                                _tmpBonusType,
                                _tmpDay,
                                _tmpExpiredTime,
                                _tmpUploaded
                            )
                    } else {
                        // No matching row gives null rather than an exception.
                        _result = null
                    }
                    _result
                }
            }
            else -> {
                connection.prepare(type).use { _stmt ->
                    var _argIndex = 1
                    // The caller's SQL must have bonus_type as its first placeholder, followed by
                    // one per day: with two days, bonusType binds at 1 and the days at 2 and 3.
                    _stmt.bindLong(_argIndex, bonusType.toLong())
                    _argIndex = 2
                    // day is cast to ArrayList here, so passing a plain String with a nonzero kind
                    // throws ClassCastException.
                    for (_item: String in day as ArrayList<String>) {
                        _stmt.bindText(_argIndex, _item)
                        _argIndex++
                    }
                    val _result: Boolean?
                    if (_stmt.step()) {
                        // The first column is read as a count, and a SQL NULL stays null instead
                        // of becoming 0.
                        val _tmp: Int?
                        if (_stmt.isNull(0)) {
                            _tmp = null
                        } else {
                            _tmp = _stmt.getLong(0).toInt()
                        }
                        // Any nonzero count becomes true: a COUNT(*) of 3 gives true and 0 gives
                        // false.
                        _result = _tmp?.let { it != 0 }
                    } else {
                        // No row yields null, which RewardsDao turns into false by comparing with
                        // true.
                        _result = null
                    }
                    _result
                }
            }
        }
    }
}
