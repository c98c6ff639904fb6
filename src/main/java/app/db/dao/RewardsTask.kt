/*
 * Performs reads and count updates on the reward table, plus a pet lookup by type, on a Room
 * SQLite connection, with kind choosing the statement. Kinds 0 and 3 run the same SELECT and map
 * every row to a RewardsEntity. Kinds 1 and 2 subtract or add int to one row's count and return
 * Unit. Any other kind reads the pets of a type and decodes their favorite food keys from JSON.
 * The secondary constructor takes the string first, so callers can pass (type, bonusType, kind)
 * directly. Each statement is closed by use before the result is returned.
 */
package app.db.dao

import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity
import androidx.sqlite.SQLiteConnection as Connection
import androidx.room.util.getColumnIndexOrThrow
import functions.Transform
import app.converters.JsonUtil

// `value` is a reward type or id for kinds 0 to 3 and the PetDao for any other kind.
class RewardsTask(val int: Int, val value: Any, val kind: Int): Transform {
    /**
     * Reorders arguments: RewardsTask("x", 2, 0) becomes int 2, value "x", kind 0.
     */
    constructor(str: String, int: Int, kind: Int) : this(int, str, kind)
    override fun invoke(input: Any?): Any? {
        // input must be an SQLiteConnection, or the cast throws.
        val connection = input as Connection
        return when (kind) {
            0 -> {
                // The trailing space in the SQL text is harmless; the two placeholders bind type
                // and then bonus_type.
                connection.prepare(
                    """
        SELECT *
        FROM rewards_data
        WHERE type =? And bonus_type = ? 
        """
                ).use { _stmt ->
                    var _argIndex = 1
                    // value must be a String for kinds 0 to 3; a PetDao here throws
                    // ClassCastException.
                    _stmt.bindText(_argIndex, value as String)
                    _argIndex = 2
                    _stmt.bindLong(_argIndex, int.toLong())
                    // Column positions are looked up by name once, before stepping, and reused for
                    // every row; a missing column throws at once.
                    val _cursorIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _cursorIndexOfOrigin = getColumnIndexOrThrow(_stmt, "origin")
                    val _cursorIndexOfCount = getColumnIndexOrThrow(_stmt, "count")
                    val _cursorIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                    val _cursorIndexOfTime = getColumnIndexOrThrow(_stmt, "time")
                    val _cursorIndexOfBonusType = getColumnIndexOrThrow(_stmt, "bonus_type")
                    val _cursorIndexOfDay = getColumnIndexOrThrow(_stmt, "day")
                    val _cursorIndexOfExpiredTime = getColumnIndexOrThrow(_stmt, "expired_time")
                    val _cursorIndexOfUploaded = getColumnIndexOrThrow(_stmt, "uploaded")
                    // Rows are appended in the order SQLite returns them; no match gives an empty
                    // list, not null.
                    val _result = ArrayList<RewardsEntity>()
                    while (_stmt.step()) {
                        val _item: RewardsEntity
                        val _tmpId: String
                        _tmpId = _stmt.getText(_cursorIndexOfId)
                        val _tmpOrigin: Int
                        _tmpOrigin = _stmt.getLong(_cursorIndexOfOrigin).toInt()
                        val _tmpCount: Int
                        // count is read as a Long and narrowed to Int by toInt.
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
                        // Any nonzero integer reads as uploaded true.
                        _tmp = _stmt.getLong(_cursorIndexOfUploaded).toInt()
                        _tmpUploaded = _tmp != 0
                        _item =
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
                        _result.add(_item)
                    }
                    _result
                }
            }
            1 -> {
                connection.prepare(
                    """
        UPDATE rewards_data
        SET count = count-?
        WHERE id = ?
        """
                ).use { _stmt ->
                    var _argIndex = 1
                    // The amount is bound as a parameter and subtracted in SQL: an int of 3 turns
                    // a count of 10 into 7.
                    _stmt.bindLong(_argIndex, int.toLong())
                    _argIndex = 2
                    _stmt.bindText(_argIndex, value as String)
                    // step runs the UPDATE once; an id with no row leaves the table unchanged, and
                    // nothing reports it.
                    _stmt.step()
                }
                // Kinds 1 and 2 return Unit because an UPDATE yields no rows.
                Unit
            }
            2 -> {
                connection.prepare(
                    """
        UPDATE rewards_data
        SET count = count+?
        WHERE id = ?
        """
                ).use { _stmt ->
                    var _argIndex = 1
                    // Same shape as kind 1 but adding: an int of 3 turns a count of 10 into 13.
                    _stmt.bindLong(_argIndex, int.toLong())
                    _argIndex = 2
                    _stmt.bindText(_argIndex, value as String)
                    _stmt.step()
                }
                Unit
            }
            // Kind 3 repeats kind 0's query and mapping exactly, so both return the same list for
            // the same arguments.
            3 -> {
                connection.prepare(
                    """
        SELECT *
        FROM rewards_data
        WHERE type =? And bonus_type = ? 
        """
                ).use { _stmt ->
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, value as String)
                    _argIndex = 2
                    _stmt.bindLong(_argIndex, int.toLong())
                    // The index lookups and mapping here match kind 0 line for line, so a schema
                    // change to rewards_data has to be made in both branches.
                    val _cursorIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _cursorIndexOfOrigin = getColumnIndexOrThrow(_stmt, "origin")
                    val _cursorIndexOfCount = getColumnIndexOrThrow(_stmt, "count")
                    val _cursorIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                    val _cursorIndexOfTime = getColumnIndexOrThrow(_stmt, "time")
                    val _cursorIndexOfBonusType = getColumnIndexOrThrow(_stmt, "bonus_type")
                    val _cursorIndexOfDay = getColumnIndexOrThrow(_stmt, "day")
                    val _cursorIndexOfExpiredTime = getColumnIndexOrThrow(_stmt, "expired_time")
                    val _cursorIndexOfUploaded = getColumnIndexOrThrow(_stmt, "uploaded")
                    val _result = ArrayList<RewardsEntity>()
                    while (_stmt.step()) {
                        val _item: RewardsEntity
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
                        _tmp = _stmt.getLong(_cursorIndexOfUploaded).toInt()
                        _tmpUploaded = _tmp != 0
                        _item =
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
                        _result.add(_item)
                    }
                    _result
                }
            }
            else -> {
                // Only this branch needs the DAO, for its converters; value must be a PetDao or
                // the cast throws.
                val dao = value as PetDao
                connection.prepare(
                    """
        SELECT *
        FROM pet
        Where type = ? 
        """
                ).use { _stmt ->
                    var _argIndex = 1
                    // Pet type is the only parameter, bound from int.
                    _stmt.bindLong(_argIndex, int.toLong())
                    // Column indexes for the pet table; a missing column throws before any row is
                    // read.
                    val _cursorIndexOfKey = getColumnIndexOrThrow(_stmt, "key")
                    val _cursorIndexOfOriginName = getColumnIndexOrThrow(_stmt, "originName")
                    val _cursorIndexOfLevel = getColumnIndexOrThrow(_stmt, "level")
                    val _cursorIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                    val _cursorIndexOfThumbUrl = getColumnIndexOrThrow(_stmt, "thumbUrl")
                    val _cursorIndexOfPackageUrl = getColumnIndexOrThrow(_stmt, "packageUrl")
                    val _cursorIndexOfFavoriteFoodKeys = getColumnIndexOrThrow(_stmt, "favoriteFoodKeys")
                    val _result = ArrayList<PetEntity>()
                    while (_stmt.step()) {
                        val _item: PetEntity
                        // PetEntity is built empty and filled through its setters, unlike
                        // RewardsEntity, which takes every column in its constructor.
                        _item = PetEntity()
                        val _tmpKey: String
                        _tmpKey = _stmt.getText(_cursorIndexOfKey)
                        _item.key = _tmpKey
                        val _tmpOriginName: String
                        _tmpOriginName = _stmt.getText(_cursorIndexOfOriginName)
                        _item.originName = _tmpOriginName
                        val _tmpLevel: Int
                        _tmpLevel = _stmt.getLong(_cursorIndexOfLevel).toInt()
                        _item.level = _tmpLevel
                        val _tmpType: Int
                        _tmpType = _stmt.getLong(_cursorIndexOfType).toInt()
                        _item.type = _tmpType
                        val _tmpThumbUrl: String
                        _tmpThumbUrl = _stmt.getText(_cursorIndexOfThumbUrl)
                        _item.thumbUrl = _tmpThumbUrl
                        val _tmpPackageUrl: String
                        _tmpPackageUrl = _stmt.getText(_cursorIndexOfPackageUrl)
                        _item.packageUrl = _tmpPackageUrl
                        val _tmpFavoriteFoodKeys: String
                        _tmpFavoriteFoodKeys = _stmt.getText(_cursorIndexOfFavoriteFoodKeys)
                        val __converters = dao.converters
                        // favoriteFoodKeys holds JSON text, the form EntityInsertAdapter2 writes,
                        // and is decoded back into a list here.
                        _item.favoriteFoodKeys = JsonUtil.fromJsonList(_tmpFavoriteFoodKeys)
                        _result.add(_item)
                    }
                    // One PetEntity per row of that type, or an empty list when none match.
                    _result
                }
            }
        }
    }
}
