/*
 * Runs one of two statements against the myWidget table on a given connection, chosen by which
 * constructor built the object. The three-argument constructor sets up a delete of the rows
 * matching sourceKey, position and size. The four-argument constructor sets up a load of the first
 * matching row as a MyWidgetEntity, or null when no row matches. invoke is typed Any? so that it
 * can return Unit for the delete and the entity or null for the load.
 */
package app.db.dao

import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import app.converters.JsonUtil
import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow

class MyWidgetCallable : (SQLiteConnection) -> Any? {
    // 0 deletes the matching widget, 1 loads it
    val params: Int
    val sourceKey: String

    // Bound to the second and third placeholders of the query: size and position when deleting,
    // position and size when loading
    val position: Int
    val size: Int

    constructor(sourceKey: String, position: Int, size: Int) {
        params = 0
        this.sourceKey = sourceKey
        this.position = position
        this.size = size
    }

    /**
     * The dao argument only selects this constructor; nothing from it is stored.
     */
    constructor(sourceKey: String, position: Int, size: Int, dao: MyWidgetDao) {
        params = 1
        this.sourceKey = sourceKey
        this.position = position
        this.size = size
    }

    override fun invoke(connection: SQLiteConnection): Any? = when (params) {
        0 -> {
                val _stmt = connection.prepare("DELETE FROM myWidget Where source_key = ? AND  size = ? AND  position = ?")
                try {
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, sourceKey)
                    _argIndex = 2
                    _stmt.bindLong(_argIndex, position.toLong())
                    _argIndex = 3
                    _stmt.bindLong(_argIndex, size.toLong())
                    // step runs the DELETE once and its Boolean result is ignored; the finally
                    // block closes the statement even if a bind or the step throws.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                // The delete branch evaluates to Unit, so both branches of the when yield a value
                // for the Any? return.
                Unit
        }
        else -> {
            val _sql: String = """
        SELECT *
        FROM myWidget
        Where source_key = ? AND  position = ?  AND  size = ?
        """
            val _stmt = connection.prepare(_sql)
            try {
                var _argIndex = 1
                _stmt.bindText(_argIndex, sourceKey)
                _argIndex = 2
                _stmt.bindLong(_argIndex, position.toLong())
                _argIndex = 3
                _stmt.bindLong(_argIndex, size.toLong())
                // Columns are looked up by name in the SELECT * result; a missing column throws
                // here, before any row is read.
                val _columnIndexOfSourceKey: Int = getColumnIndexOrThrow(_stmt, "source_key")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfFlipInterval: Int = getColumnIndexOrThrow(_stmt, "flipInterval")
                val _columnIndexOfPicList: Int = getColumnIndexOrThrow(_stmt, "picList")
                val _columnIndexOfWatermarked: Int = getColumnIndexOrThrow(_stmt, "watermarked")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _result: MyWidgetEntity?
                if (_stmt.step()) {
                    val _tmpSourceKey: String
                    _tmpSourceKey = _stmt.getText(_columnIndexOfSourceKey)
                    val _tmpPosition: Int
                    // Integer columns come back as Long and are narrowed with toInt.
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    val _tmpSize: Int
                    _tmpSize = _stmt.getLong(_columnIndexOfSize).toInt()
                    val _tmpType: Int
                    _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
                    val _tmpFlipInterval: Int
                    _tmpFlipInterval = _stmt.getLong(_columnIndexOfFlipInterval).toInt()
                    val _tmpPicList: List<String>
                    // The picList column text becomes a list through JsonUtil.
                    _tmpPicList = JsonUtil.fromJsonList(_stmt.getText(_columnIndexOfPicList))
                    val _tmpWatermarked: Boolean
                    // watermarked is stored as an integer, and any nonzero value, such as 2, reads
                    // as true.
                    _tmpWatermarked = _stmt.getLong(_columnIndexOfWatermarked).toInt() != 0
                    _result = MyWidgetEntity(
                        _tmpSourceKey,
                        _tmpPosition,
                        _tmpSize,
                        _tmpType,
                        _tmpFlipInterval,
                        _tmpPicList,
                        _tmpWatermarked
                    )
                    // id is not passed to the MyWidgetEntity constructor here, so it is assigned
                    // after construction from the id column.
                    _result.id = _stmt.getLong(_columnIndexOfId).toInt()
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }
}
