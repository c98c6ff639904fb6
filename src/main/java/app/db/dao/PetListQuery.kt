/*
 * Maps every row of the pet table into a mutable list of PetEntity objects by running one SELECT
 * on the SQLiteConnection it is invoked with. Column positions are looked up by name once. Each
 * stepped row then fills a freshly constructed entity field by field, with the favoriteFoodKeys
 * text decoded from JSON into a list of strings through JsonUtil. The prepared statement is closed
 * in a finally block however the mapping ends, while the connection itself stays with the caller.
 */
package app.db.dao

import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity

import app.converters.JsonUtil
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import androidx.room.util.getColumnIndexOrThrow

/** Reads every row of the pet table; both values of [kind] run the same query. */
class PetListQuery(val __db: PetDao, val kind: Int) : Function1<SQLiteConnection, Any?> {

    /**
     * The when is used as a statement, and each branch ends in a return from inside its try, so
     * the result of invoke is the list built in whichever branch runs.
     */
    override fun invoke(connection: SQLiteConnection): Any? {
        when (kind) {
            0 -> {
                val _stmt: SQLiteStatement = connection.prepare("""
        SELECT *
        FROM pet
        """)
                try {
                    // getColumnIndexOrThrow throws when a named column is missing from the result
                    // set, so a schema mismatch fails before any row is read.
                    val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
                    val _columnIndexOfOriginName: Int = getColumnIndexOrThrow(_stmt, "originName")
                    val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
                    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                    val _columnIndexOfThumbUrl: Int = getColumnIndexOrThrow(_stmt, "thumbUrl")
                    val _columnIndexOfPackageUrl: Int = getColumnIndexOrThrow(_stmt, "packageUrl")
                    val _columnIndexOfFavoriteFoodKeys: Int = getColumnIndexOrThrow(_stmt, "favoriteFoodKeys")
                    val _result: MutableList<PetEntity> = mutableListOf()
                    // The query has no ORDER BY, so rows arrive in whatever order SQLite returns
                    // them; an empty table gives an empty list rather than null.
                    while (_stmt.step()) {
                        val _item: PetEntity
                        _item = PetEntity()
                        val _tmpKey: String
                        _tmpKey = _stmt.getText(_columnIndexOfKey)
                        _item.key = _tmpKey
                        val _tmpOriginName: String
                        _tmpOriginName = _stmt.getText(_columnIndexOfOriginName)
                        _item.originName = _tmpOriginName
                        val _tmpLevel: Int
                        // level and type are stored as integers and narrowed with Long.toInt,
                        // which keeps the low 32 bits, so a stored 4294967298 would read as 2.
                        _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
                        _item.level = _tmpLevel
                        val _tmpType: Int
                        _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
                        _item.type = _tmpType
                        val _tmpThumbUrl: String
                        _tmpThumbUrl = _stmt.getText(_columnIndexOfThumbUrl)
                        _item.thumbUrl = _tmpThumbUrl
                        val _tmpPackageUrl: String
                        _tmpPackageUrl = _stmt.getText(_columnIndexOfPackageUrl)
                        _item.packageUrl = _tmpPackageUrl
                        val _tmpFavoriteFoodKeys: List<String>
                        val _tmp: String
                        _tmp = _stmt.getText(_columnIndexOfFavoriteFoodKeys)
                        __db.converters
                        // favoriteFoodKeys is kept as JSON text in the column and decoded row by
                        // row by JsonUtil.fromJsonList into the List<String> the entity holds.
                        _tmpFavoriteFoodKeys = JsonUtil.fromJsonList(_tmp)
                        _item.favoriteFoodKeys = _tmpFavoriteFoodKeys
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // Closing in finally releases the prepared statement even when a column
                    // lookup, a read or the JSON decode throws.
                    _stmt.close()
                }
            }
            else -> {
                // This branch repeats the kind 0 query and mapping line for line, so a change to
                // the pet table's columns has to be made in both branches to keep them returning
                // the same entities.
                val _stmt: SQLiteStatement = connection.prepare("""
        SELECT *
        FROM pet
        """)
                try {
                    val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
                    val _columnIndexOfOriginName: Int = getColumnIndexOrThrow(_stmt, "originName")
                    val _columnIndexOfLevel: Int = getColumnIndexOrThrow(_stmt, "level")
                    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                    val _columnIndexOfThumbUrl: Int = getColumnIndexOrThrow(_stmt, "thumbUrl")
                    val _columnIndexOfPackageUrl: Int = getColumnIndexOrThrow(_stmt, "packageUrl")
                    val _columnIndexOfFavoriteFoodKeys: Int = getColumnIndexOrThrow(_stmt, "favoriteFoodKeys")
                    val _result: MutableList<PetEntity> = mutableListOf()
                    while (_stmt.step()) {
                        val _item: PetEntity
                        _item = PetEntity()
                        val _tmpKey: String
                        _tmpKey = _stmt.getText(_columnIndexOfKey)
                        _item.key = _tmpKey
                        val _tmpOriginName: String
                        _tmpOriginName = _stmt.getText(_columnIndexOfOriginName)
                        _item.originName = _tmpOriginName
                        val _tmpLevel: Int
                        _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
                        _item.level = _tmpLevel
                        val _tmpType: Int
                        _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
                        _item.type = _tmpType
                        val _tmpThumbUrl: String
                        _tmpThumbUrl = _stmt.getText(_columnIndexOfThumbUrl)
                        _item.thumbUrl = _tmpThumbUrl
                        val _tmpPackageUrl: String
                        _tmpPackageUrl = _stmt.getText(_columnIndexOfPackageUrl)
                        _item.packageUrl = _tmpPackageUrl
                        val _tmpFavoriteFoodKeys: List<String>
                        val _tmp: String
                        _tmp = _stmt.getText(_columnIndexOfFavoriteFoodKeys)
                        __db.converters
                        // The same JSON decode as in kind 0 turns the stored text into the
                        // entity's list of food keys.
                        _tmpFavoriteFoodKeys = JsonUtil.fromJsonList(_tmp)
                        _item.favoriteFoodKeys = _tmpFavoriteFoodKeys
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    // As in kind 0, the statement is released here on both the normal return and
                    // any exception.
                    _stmt.close()
                }
            }
        }
    }
}
