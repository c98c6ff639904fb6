package app.db.dao

import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity

import converter.JsonUtil

import io.bidmachine.e0_2

/** Reads every row of the pet table; both values of [kind] run the same query. */
class PetListQuery(val __db: PetDao, val kind: Int) : Function1<h3.a_2, Any?> {

    /**
     * Both branches are identical, so kind 0 and every other value return the same list. The SQL
     * has no ORDER BY, so row order is whatever SQLite yields and should not be relied on. An
     * empty table gives an empty list.
     */
    override fun invoke(connection: h3.a_2): Any? {
        when (kind) {
            0 -> {
                val _stmt: h3.c_2 = connection.l0("""
        SELECT *
        FROM pet
        """)
                try {
                    // Positions are resolved once, before the loop, and reused for each row.
                    val _columnIndexOfKey: Int = e0_2.t(_stmt, "key")
                    val _columnIndexOfOriginName: Int = e0_2.t(_stmt, "originName")
                    val _columnIndexOfLevel: Int = e0_2.t(_stmt, "level")
                    val _columnIndexOfType: Int = e0_2.t(_stmt, "type")
                    val _columnIndexOfThumbUrl: Int = e0_2.t(_stmt, "thumbUrl")
                    val _columnIndexOfPackageUrl: Int = e0_2.t(_stmt, "packageUrl")
                    val _columnIndexOfFavoriteFoodKeys: Int = e0_2.t(_stmt, "favoriteFoodKeys")
                    val _result: MutableList<PetEntity> = mutableListOf()
                    while (_stmt.h0()) {
                        val _item: PetEntity
                        // A new PetEntity for each row; reusing one would make every list entry
                        // the same object.
                        _item = PetEntity()
                        val _tmpKey: String
                        _tmpKey = _stmt.Y(_columnIndexOfKey)
                        _item.key = _tmpKey
                        val _tmpOriginName: String
                        _tmpOriginName = _stmt.Y(_columnIndexOfOriginName)
                        _item.originName = _tmpOriginName
                        val _tmpLevel: Int
                        // toInt keeps the low 32 bits; a stored 4294967298 reads as 2.
                        _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
                        _item.level = _tmpLevel
                        val _tmpType: Int
                        _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
                        _item.type = _tmpType
                        val _tmpThumbUrl: String
                        _tmpThumbUrl = _stmt.Y(_columnIndexOfThumbUrl)
                        _item.thumbUrl = _tmpThumbUrl
                        val _tmpPackageUrl: String
                        _tmpPackageUrl = _stmt.Y(_columnIndexOfPackageUrl)
                        _item.packageUrl = _tmpPackageUrl
                        val _tmpFavoriteFoodKeys: List<String>
                        val _tmp: String
                        _tmp = _stmt.Y(_columnIndexOfFavoriteFoodKeys)
                        __db.converters
                        // If parsing the JSON throws, nothing here catches it, and the finally
                        // block still closes the statement.
                        _tmpFavoriteFoodKeys = JsonUtil.fromJsonList(_tmp)
                        _item.favoriteFoodKeys = _tmpFavoriteFoodKeys
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            else -> {
                // Same as the kind 0 branch.
                val _stmt: h3.c_2 = connection.l0("""
        SELECT *
        FROM pet
        """)
                try {
                    val _columnIndexOfKey: Int = e0_2.t(_stmt, "key")
                    val _columnIndexOfOriginName: Int = e0_2.t(_stmt, "originName")
                    val _columnIndexOfLevel: Int = e0_2.t(_stmt, "level")
                    val _columnIndexOfType: Int = e0_2.t(_stmt, "type")
                    val _columnIndexOfThumbUrl: Int = e0_2.t(_stmt, "thumbUrl")
                    val _columnIndexOfPackageUrl: Int = e0_2.t(_stmt, "packageUrl")
                    val _columnIndexOfFavoriteFoodKeys: Int = e0_2.t(_stmt, "favoriteFoodKeys")
                    val _result: MutableList<PetEntity> = mutableListOf()
                    while (_stmt.h0()) {
                        val _item: PetEntity
                        _item = PetEntity()
                        val _tmpKey: String
                        _tmpKey = _stmt.Y(_columnIndexOfKey)
                        _item.key = _tmpKey
                        val _tmpOriginName: String
                        _tmpOriginName = _stmt.Y(_columnIndexOfOriginName)
                        _item.originName = _tmpOriginName
                        val _tmpLevel: Int
                        _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
                        _item.level = _tmpLevel
                        val _tmpType: Int
                        _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
                        _item.type = _tmpType
                        val _tmpThumbUrl: String
                        _tmpThumbUrl = _stmt.Y(_columnIndexOfThumbUrl)
                        _item.thumbUrl = _tmpThumbUrl
                        val _tmpPackageUrl: String
                        _tmpPackageUrl = _stmt.Y(_columnIndexOfPackageUrl)
                        _item.packageUrl = _tmpPackageUrl
                        val _tmpFavoriteFoodKeys: List<String>
                        val _tmp: String
                        _tmp = _stmt.Y(_columnIndexOfFavoriteFoodKeys)
                        __db.converters
                        _tmpFavoriteFoodKeys = JsonUtil.fromJsonList(_tmp)
                        _item.favoriteFoodKeys = _tmpFavoriteFoodKeys
                        _result.add(_item)
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }
}
