/*
 * Maps SQLite rows into entity lists, choosing the query by kind and binding argument as its only
 * parameter. Kind 1 reads myWidget rows of a matching size, highest id first, into MyWidgetEntity
 * objects. Kind 0 throws an IndexOutOfBoundsException naming argument. Any other kind reads
 * petGoods rows of a matching style into PetGoodsEntity objects. The invoke input must be an open
 * SQLiteConnection, and a prepared statement is closed in a finally block whether mapping returns
 * or throws.
 */
package app.factory

import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetGoodsEntity

import androidx.room.util.getColumnIndexOrThrow

import app.converters.JsonUtil
import app.db.dao.MyWidgetDao
import androidx.sqlite.SQLiteConnection

/**
 * argument is the bound size or style for the query kinds, or the reported index for kind 0.
 */
class WidgetQueryFunction(val argument: Int, val kind: Int) : (Any?) -> Any {
    /**
     * Always builds the widget query (kind 1); the dao parameter is not kept.
     */
    constructor(argument: Int, dao: MyWidgetDao) : this(argument, 1)

    // kind 0 reports a missing index, 1 loads widgets of a size, anything else loads pet goods of a style
    override fun invoke(o: Any?): Any {
        return when (kind) {
            1 -> {
                val size = argument
                // The cast throws ClassCastException when o is not a SQLiteConnection; descending
                // id order puts the highest id first.
                val _stmt = (o as SQLiteConnection).prepare("""
        SELECT *
        FROM myWidget
        Where size = ?
        Order by id desc
        """)
                var _argIndex = 1
                try {
                    _stmt.bindLong(_argIndex, size.toLong())
                    // Column positions are looked up once before stepping; getColumnIndexOrThrow
                    // fails if a named column is missing, and the finally block still closes the
                    // statement.
                    val _columnIndexOfSource = getColumnIndexOrThrow(_stmt, "source_key")
                    val _columnIndexOfPosition = getColumnIndexOrThrow(_stmt, "position")
                    val _columnIndexOfSize = getColumnIndexOrThrow(_stmt, "size")
                    val _columnIndexOfType = getColumnIndexOrThrow(_stmt, "type")
                    val _columnIndexOfFlipInterval = getColumnIndexOrThrow(_stmt, "flipInterval")
                    val _columnIndexOfPicList = getColumnIndexOrThrow(_stmt, "picList")
                    val _columnIndexOfWatermarked = getColumnIndexOrThrow(_stmt, "watermarked")
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _result = ArrayList<MyWidgetEntity>()
                    while (_stmt.step()) {
                        val _item: MyWidgetEntity
                        val _tmpSource: String?
                        _tmpSource = _stmt.getText(_columnIndexOfSource)
                        val _tmpPosition: Int
                        // Integer columns are read as Long and narrowed with toInt, which keeps
                        // only the low 32 bits of larger values.
                        _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                        val _tmpSize: Int
                        _tmpSize = _stmt.getLong(_columnIndexOfSize).toInt()
                        val _tmpType: Int
                        _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
                        val _tmpFlipInterval: Int
                        _tmpFlipInterval = _stmt.getLong(_columnIndexOfFlipInterval).toInt()
                        val _tmpPicList: List<String>
                        val _tmp: String
                        _tmp = _stmt.getText(_columnIndexOfPicList)
                        // picList is stored as JSON text and decoded into the string list here.
                        _tmpPicList = JsonUtil.fromJsonList(_tmp)
                        val _tmpWatermarked: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmt.getLong(_columnIndexOfWatermarked).toInt()
                        // Any nonzero stored value counts as true, so 1 or 2 both give true and
                        // only 0 gives false.
                        _tmpWatermarked = _tmp_1 != 0
                        _item = MyWidgetEntity(_tmpSource,_tmpPosition,_tmpSize,_tmpType,_tmpFlipInterval,_tmpPicList,_tmpWatermarked)
                        val _tmpId: Int
                        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                        // id is not a constructor parameter, so it is set on the built entity
                        // afterwards.
                        _item.id = _tmpId
                        _result.add(_item)
                    }
                    // Empty when no row matches the size.
                    _result
                } finally {
                    _stmt.close()
                }
            }
            0 -> {
                // For argument 3 the message reads Collection doesn't contain element at index 3.
                throw IndexOutOfBoundsException("Collection doesn't contain element at index $argument.")
            }
            else -> {
                val style = argument
                val _stmt = (o as SQLiteConnection).prepare("""
        SELECT *
        FROM petGoods
        Where style = ?
        """)
                var _argIndex = 1
                try {
                    _stmt.bindLong(_argIndex, style.toLong())
                    val _columnIndexOfKey = getColumnIndexOrThrow(_stmt, "key")
                    val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
                    val _columnIndexOfLevel = getColumnIndexOrThrow(_stmt, "level")
                    val _columnIndexOfThumbUrl = getColumnIndexOrThrow(_stmt, "thumbUrl")
                    val _columnIndexOfStyle = getColumnIndexOrThrow(_stmt, "style")
                    val _result = ArrayList<PetGoodsEntity>()
                    while (_stmt.step()) {
                        val _item: PetGoodsEntity
                        // Pet goods are created empty and filled field by field, unlike widgets,
                        // which take their values through the constructor.
                        _item = PetGoodsEntity()
                        val _tmpKey: String?
                        _tmpKey = _stmt.getText(_columnIndexOfKey)
                        _item.key = _tmpKey
                        val _tmpName: String?
                        _tmpName = _stmt.getText(_columnIndexOfName)
                        _item.name = _tmpName
                        val _tmpLevel: Int
                        _tmpLevel = _stmt.getLong(_columnIndexOfLevel).toInt()
                        _item.level = _tmpLevel
                        val _tmpThumbUrl: String?
                        _tmpThumbUrl = _stmt.getText(_columnIndexOfThumbUrl)
                        _item.thumbUrl = _tmpThumbUrl
                        val _tmpStyle: Int
                        _tmpStyle = _stmt.getLong(_columnIndexOfStyle).toInt()
                        _item.style = _tmpStyle
                        _result.add(_item)
                    }
                    // Empty when no row has the requested style; with no ORDER BY, row order is
                    // whatever SQLite returns.
                    _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }
}
