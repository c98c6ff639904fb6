/*
 * Looks up petUserInfo or pet rows by a single string identifier on a SQLiteConnection and maps
 * them into entities. Each branch prepares its SELECT, binds petId to the one placeholder,
 * resolves every column index by name and then steps through the result. Kind 0 loops to collect
 * all matching rows, kind 1 reads at most the first and returns null when there is none, and the
 * remaining branch does the same for the pet table matched on key. JSON text columns are decoded
 * through JsonUtil before the entity is built, and each statement is closed in a finally block so
 * it is released on return or on any throw.
 */
package app.db.dao

import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetUserInfoEntity

import app.converters.JsonUtil
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import androidx.room.util.getColumnIndexOrThrow

/**
 * Runs one of the pet queries on a connection. [kind] 0 lists the user info rows with id [petId],
 * 1 returns the first such row or null, any other value returns the pet with key [petId] or null.
 */
class PetUserInfoQuery(val petId: String, val __db: PetDao, val kind: Int) : Function1<SQLiteConnection, Any?> {

    /**
     * Every branch returns from inside its try, so the when serves as a statement, and the finally
     * in that branch always runs before the value leaves invoke.
     */
    override fun invoke(connection: SQLiteConnection): Any? {
        when (kind) {
            0 -> {
                val _stmt: SQLiteStatement = connection.prepare("""
        SELECT *
        FROM petUserInfo
        Where id = ?
        """)
                try {
                    // SQLite parameter indices start at 1, and the query has a single ?, so petId
                    // is bound at index 1. Binding inside the try means a failed bind still closes
                    // the statement.
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, petId)
                    // All sixteen column indices are fetched before stepping so that each row
                    // reads by position; getColumnIndexOrThrow throws if the result set lacks any
                    // of them.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfTools: Int = getColumnIndexOrThrow(_stmt, "tools")
                    val _columnIndexOfPets: Int = getColumnIndexOrThrow(_stmt, "pets")
                    val _columnIndexOfFavoritePetName: Int = getColumnIndexOrThrow(_stmt, "favoritePetName")
                    val _columnIndexOfPetBackground: Int = getColumnIndexOrThrow(_stmt, "petBackground")
                    val _columnIndexOfLastTimePropAd: Int = getColumnIndexOrThrow(_stmt, "lastTimePropAd")
                    val _columnIndexOfLastTimeNotification: Int = getColumnIndexOrThrow(_stmt, "lastTimeNotification")
                    val _columnIndexOfVipFoodLeadPropTime: Int = getColumnIndexOrThrow(_stmt, "vipFoodLeadPropTime")
                    val _columnIndexOfVipFoodLeadProp12: Int = getColumnIndexOrThrow(_stmt, "vipFoodLeadProp12")
                    val _columnIndexOfVipFoodLeadProp19: Int = getColumnIndexOrThrow(_stmt, "vipFoodLeadProp19")
                    val _columnIndexOfVipCleanLeadPropTime: Int = getColumnIndexOrThrow(_stmt, "vipCleanLeadPropTime")
                    val _columnIndexOfVipCleanLeadProp12: Int = getColumnIndexOrThrow(_stmt, "vipCleanLeadProp12")
                    val _columnIndexOfVipCleanLeadProp19: Int = getColumnIndexOrThrow(_stmt, "vipCleanLeadProp19")
                    val _columnIndexOfVipToiletLeadPropTime: Int = getColumnIndexOrThrow(_stmt, "vipToiletLeadPropTime")
                    val _columnIndexOfVipToiletLeadProp12: Int =
                        getColumnIndexOrThrow(_stmt, "vipToiletLeadProp12")
                    val _columnIndexOfVipToiletLeadProp19: Int =
                        getColumnIndexOrThrow(_stmt, "vipToiletLeadProp19")
                    // The list holds one entity per row whose id equals petId and stays empty, not
                    // null, when no row matches.
                    val _result: MutableList<PetUserInfoEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: PetUserInfoEntity
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmp: String
                        _tmp = _stmt.getText(_columnIndexOfTools)
                        __db.converters
                        // tools is stored as JSON text and decoded by JsonUtil.fromJsonMap; pets,
                        // just below, is likewise JSON text decoded into a List<String> by
                        // fromJsonList.
                        val _tmpTools = JsonUtil.fromJsonMap(_tmp)
                        val _tmpPets: List<String>
                        val _tmp_1: String
                        _tmp_1 = _stmt.getText(_columnIndexOfPets)
                        _tmpPets = JsonUtil.fromJsonList(_tmp_1)
                        val _tmpFavoritePetName: String
                        _tmpFavoritePetName = _stmt.getText(_columnIndexOfFavoritePetName)
                        val _tmpPetBackground: String
                        _tmpPetBackground = _stmt.getText(_columnIndexOfPetBackground)
                        val _tmpLastTimePropAd: Long
                        // Time columns are read as full 64-bit longs. The columns ending in 12 or
                        // 19 are narrowed with Long.toInt, which keeps the low 32 bits, so a
                        // stored 4294967299 reads as 3.
                        _tmpLastTimePropAd = _stmt.getLong(_columnIndexOfLastTimePropAd)
                        val _tmpLastTimeNotification: Long
                        _tmpLastTimeNotification = _stmt.getLong(_columnIndexOfLastTimeNotification)
                        val _tmpVipFoodLeadPropTime: Long
                        _tmpVipFoodLeadPropTime = _stmt.getLong(_columnIndexOfVipFoodLeadPropTime)
                        val _tmpVipFoodLeadProp12: Int
                        _tmpVipFoodLeadProp12 = _stmt.getLong(_columnIndexOfVipFoodLeadProp12).toInt()
                        val _tmpVipFoodLeadProp19: Int
                        _tmpVipFoodLeadProp19 = _stmt.getLong(_columnIndexOfVipFoodLeadProp19).toInt()
                        val _tmpVipCleanLeadPropTime: Long
                        _tmpVipCleanLeadPropTime =
                            _stmt.getLong(_columnIndexOfVipCleanLeadPropTime)
                        val _tmpVipCleanLeadProp12: Int
                        _tmpVipCleanLeadProp12 =
                            _stmt.getLong(_columnIndexOfVipCleanLeadProp12).toInt()
                        val _tmpVipCleanLeadProp19: Int
                        _tmpVipCleanLeadProp19 =
                            _stmt.getLong(_columnIndexOfVipCleanLeadProp19).toInt()
                        val _tmpVipToiletLeadPropTime: Long
                        _tmpVipToiletLeadPropTime =
                            _stmt.getLong(_columnIndexOfVipToiletLeadPropTime)
                        val _tmpVipToiletLeadProp12: Int
                        _tmpVipToiletLeadProp12 =
                            _stmt.getLong(_columnIndexOfVipToiletLeadProp12).toInt()
                        val _tmpVipToiletLeadProp19: Int
                        _tmpVipToiletLeadProp19 =
                            _stmt.getLong(_columnIndexOfVipToiletLeadProp19).toInt()
                        // The constructor takes its sixteen values by position, so the argument
                        // order must match the parameter order of PetUserInfoEntity. Several
                        // neighbours share a type, such as the Long times and the Int counters, so
                        // a swap would still compile and silently misplace data.
                        _item = PetUserInfoEntity(_tmpId, _tmpTools, _tmpPets,
                            _tmpFavoritePetName, _tmpPetBackground, _tmpLastTimePropAd,
                            _tmpLastTimeNotification, _tmpVipFoodLeadPropTime,
                            _tmpVipFoodLeadProp12, _tmpVipFoodLeadProp19, _tmpVipCleanLeadPropTime,
                            _tmpVipCleanLeadProp12, _tmpVipCleanLeadProp19, _tmpVipToiletLeadPropTime,
                            _tmpVipToiletLeadProp12, _tmpVipToiletLeadProp19)
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            // This branch runs the same query and binding as kind 0 but returns a single nullable
            // entity instead of a list.
            1 -> {
                val _stmt: SQLiteStatement = connection.prepare("""
        SELECT *
        FROM petUserInfo
        Where id = ?
        """)
                try {
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, petId)
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfTools: Int = getColumnIndexOrThrow(_stmt, "tools")
                    val _columnIndexOfPets: Int = getColumnIndexOrThrow(_stmt, "pets")
                    val _columnIndexOfFavoritePetName: Int = getColumnIndexOrThrow(_stmt, "favoritePetName")
                    val _columnIndexOfPetBackground: Int = getColumnIndexOrThrow(_stmt, "petBackground")
                    val _columnIndexOfLastTimePropAd: Int = getColumnIndexOrThrow(_stmt, "lastTimePropAd")
                    val _columnIndexOfLastTimeNotification: Int = getColumnIndexOrThrow(_stmt, "lastTimeNotification")
                    val _columnIndexOfVipFoodLeadPropTime: Int = getColumnIndexOrThrow(_stmt, "vipFoodLeadPropTime")
                    val _columnIndexOfVipFoodLeadProp12: Int = getColumnIndexOrThrow(_stmt, "vipFoodLeadProp12")
                    val _columnIndexOfVipFoodLeadProp19: Int = getColumnIndexOrThrow(_stmt, "vipFoodLeadProp19")
                    val _columnIndexOfVipCleanLeadPropTime: Int = getColumnIndexOrThrow(_stmt, "vipCleanLeadPropTime")
                    val _columnIndexOfVipCleanLeadProp12: Int = getColumnIndexOrThrow(_stmt, "vipCleanLeadProp12")
                    val _columnIndexOfVipCleanLeadProp19: Int = getColumnIndexOrThrow(_stmt, "vipCleanLeadProp19")
                    val _columnIndexOfVipToiletLeadPropTime: Int = getColumnIndexOrThrow(_stmt, "vipToiletLeadPropTime")
                    val _columnIndexOfVipToiletLeadProp12: Int =
                        getColumnIndexOrThrow(_stmt, "vipToiletLeadProp12")
                    val _columnIndexOfVipToiletLeadProp19: Int =
                        getColumnIndexOrThrow(_stmt, "vipToiletLeadProp19")
                    // Unlike kind 0, this steps only once: the first matching row becomes the
                    // result, and any further rows with the same id are never read.
                    val _result: PetUserInfoEntity?
                    if (_stmt.step()) {
                        val _tmpId: String
                        _tmpId = _stmt.getText(_columnIndexOfId)
                        val _tmp: String
                        _tmp = _stmt.getText(_columnIndexOfTools)
                        __db.converters
                        val _tmpTools = JsonUtil.fromJsonMap(_tmp)
                        val _tmpPets: List<String>
                        val _tmp_1: String
                        _tmp_1 = _stmt.getText(_columnIndexOfPets)
                        _tmpPets = JsonUtil.fromJsonList(_tmp_1)
                        val _tmpFavoritePetName: String
                        _tmpFavoritePetName = _stmt.getText(_columnIndexOfFavoritePetName)
                        val _tmpPetBackground: String
                        _tmpPetBackground = _stmt.getText(_columnIndexOfPetBackground)
                        val _tmpLastTimePropAd: Long
                        _tmpLastTimePropAd = _stmt.getLong(_columnIndexOfLastTimePropAd)
                        val _tmpLastTimeNotification: Long
                        _tmpLastTimeNotification = _stmt.getLong(_columnIndexOfLastTimeNotification)
                        val _tmpVipFoodLeadPropTime: Long
                        _tmpVipFoodLeadPropTime = _stmt.getLong(_columnIndexOfVipFoodLeadPropTime)
                        val _tmpVipFoodLeadProp12: Int
                        _tmpVipFoodLeadProp12 = _stmt.getLong(_columnIndexOfVipFoodLeadProp12).toInt()
                        val _tmpVipFoodLeadProp19: Int
                        _tmpVipFoodLeadProp19 = _stmt.getLong(_columnIndexOfVipFoodLeadProp19).toInt()
                        val _tmpVipCleanLeadPropTime: Long
                        _tmpVipCleanLeadPropTime =
                            _stmt.getLong(_columnIndexOfVipCleanLeadPropTime)
                        val _tmpVipCleanLeadProp12: Int
                        _tmpVipCleanLeadProp12 =
                            _stmt.getLong(_columnIndexOfVipCleanLeadProp12).toInt()
                        val _tmpVipCleanLeadProp19: Int
                        _tmpVipCleanLeadProp19 =
                            _stmt.getLong(_columnIndexOfVipCleanLeadProp19).toInt()
                        val _tmpVipToiletLeadPropTime: Long
                        _tmpVipToiletLeadPropTime =
                            _stmt.getLong(_columnIndexOfVipToiletLeadPropTime)
                        val _tmpVipToiletLeadProp12: Int
                        _tmpVipToiletLeadProp12 =
                            _stmt.getLong(_columnIndexOfVipToiletLeadProp12).toInt()
                        val _tmpVipToiletLeadProp19: Int
                        _tmpVipToiletLeadProp19 =
                            _stmt.getLong(_columnIndexOfVipToiletLeadProp19).toInt()
                        // The positional argument order is the same as in kind 0; the two
                        // constructor calls have to change together when the entity's parameters
                        // change.
                        _result = PetUserInfoEntity(_tmpId, _tmpTools, _tmpPets,
                            _tmpFavoritePetName, _tmpPetBackground, _tmpLastTimePropAd,
                            _tmpLastTimeNotification, _tmpVipFoodLeadPropTime,
                            _tmpVipFoodLeadProp12, _tmpVipFoodLeadProp19, _tmpVipCleanLeadPropTime,
                            _tmpVipCleanLeadProp12, _tmpVipCleanLeadProp19, _tmpVipToiletLeadPropTime,
                            _tmpVipToiletLeadProp12, _tmpVipToiletLeadProp19)
                    } else {
                        // When no row has this id the result is null, so callers receive null
                        // rather than an exception or an empty object.
                        _result = null
                    }
                    return _result
                } finally {
                    // Closing in finally releases the statement whether a row was found, none was
                    // found, or mapping threw.
                    _stmt.close()
                }
            }
            else -> {
                // The column name key is wrapped in square brackets, the identifier quoting SQLite
                // accepts, so it is read as a column name in the WHERE clause.
                val _stmt: SQLiteStatement = connection.prepare("""
        SELECT *
        FROM pet
        Where [key] = ?
        """)
                try {
                    var _argIndex = 1
                    // In this branch petId is matched against pet.key rather than against
                    // petUserInfo.id as in the other two branches.
                    _stmt.bindText(_argIndex, petId)
                    val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
                    val _columnIndexOfOriginName: Int = getColumnIndexOrThrow(_stmt, "originName")
                    val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
                    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                    val _columnIndexOfThumbUrl: Int = getColumnIndexOrThrow(_stmt, "thumbUrl")
                    val _columnIndexOfPackageUrl: Int = getColumnIndexOrThrow(_stmt, "packageUrl")
                    val _columnIndexOfFavoriteFoodKeys: Int = getColumnIndexOrThrow(_stmt, "favoriteFoodKeys")
                    val _result: PetEntity?
                    if (_stmt.step()) {
                        // PetEntity is built with its no-argument constructor and filled through
                        // property setters, unlike PetUserInfoEntity, which receives every value
                        // in its constructor.
                        _result = PetEntity()
                        _result.key = _stmt.getText(_columnIndexOfKey)
                        _result.originName = _stmt.getText(_columnIndexOfOriginName)
                        // level and type are narrowed from Long to Int here in the same way as in
                        // the list query, keeping the low 32 bits.
                        _result.level = _stmt.getLong(_columnIndexOfLevel).toInt()
                        _result.type = _stmt.getLong(_columnIndexOfType).toInt()
                        _result.thumbUrl = _stmt.getText(_columnIndexOfThumbUrl)
                        _result.packageUrl = _stmt.getText(_columnIndexOfPackageUrl)
                        val _tmpFavoriteFoodKeys: String
                        _tmpFavoriteFoodKeys = _stmt.getText(_columnIndexOfFavoriteFoodKeys)
                        __db.converters
                        val _tmp: List<String>
                        // The stored JSON text is decoded into the List<String> of favorite food
                        // keys that the entity holds, matching the decode in PetListQuery.
                        _tmp = JsonUtil.fromJsonList(_tmpFavoriteFoodKeys)
                        _result.favoriteFoodKeys = _tmp
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    // The statement is released here on every path out of this branch, including a
                    // null result and any exception.
                    _stmt.close()
                }
            }
        }
    }
}
