package app.db.dao

import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import converters.JsonUtil
import h3.a_2
import io.bidmachine.e0_2

class MyWidgetCallable : (a_2) -> Any? {
    // 0 deletes the matching widget, 1 loads it
    val params: Int
    val sourceKey: String

    // Bound to the second and third placeholders of the query: size and position when deleting,
    // position and size when loading
    val position: Int
    val size: Int

    /**
     * This three-argument form sets params to 0, so invoke runs the delete.
     */
    constructor(sourceKey: String, position: Int, size: Int) {
        params = 0
        this.sourceKey = sourceKey
        this.position = position
        this.size = size
    }

    /**
     * This four-argument form sets params to 1, so invoke runs the select.
     */
    constructor(sourceKey: String, position: Int, size: Int, dao: MyWidgetDao) {
        params = 1
        this.sourceKey = sourceKey
        this.position = position
        this.size = size
    }

    override fun invoke(connection: a_2): Any? = when (params) {
        0 -> {
                val _stmt = connection.l0("DELETE FROM myWidget Where source_key = ? AND  size = ? AND  position = ?")
                try {
                    var _argIndex = 1
                    _stmt.j(_argIndex, sourceKey)
                    _argIndex = 2
                    _stmt.c(_argIndex, position.toLong())
                    _argIndex = 3
                    _stmt.c(_argIndex, size.toLong())
                    _stmt.h0()
                } finally {
                    _stmt.close()
                }
                // The delete yields Unit; the load yields an entity or null.
                Unit
        }
        else -> {
            val _sql: String = """
        SELECT *
        FROM myWidget
        Where source_key = ? AND  position = ?  AND  size = ?
        """
            val _stmt = connection.l0(_sql)
            try {
                var _argIndex = 1
                _stmt.j(_argIndex, sourceKey)
                _argIndex = 2
                _stmt.c(_argIndex, position.toLong())
                _argIndex = 3
                _stmt.c(_argIndex, size.toLong())
                // Columns are found by name because SELECT * gives no fixed column order in this
                // code.
                val _columnIndexOfSourceKey: Int = e0_2.t(_stmt, "source_key")
                val _columnIndexOfPosition: Int = e0_2.t(_stmt, "position")
                val _columnIndexOfSize: Int = e0_2.t(_stmt, "size")
                val _columnIndexOfType: Int = e0_2.t(_stmt, "type")
                val _columnIndexOfFlipInterval: Int = e0_2.t(_stmt, "flipInterval")
                val _columnIndexOfPicList: Int = e0_2.t(_stmt, "picList")
                val _columnIndexOfWatermarked: Int = e0_2.t(_stmt, "watermarked")
                val _columnIndexOfId: Int = e0_2.t(_stmt, "id")
                val _result: MyWidgetEntity?
                if (_stmt.h0()) {
                    val _tmpSourceKey: String
                    _tmpSourceKey = _stmt.Y(_columnIndexOfSourceKey)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    val _tmpSize: Int
                    _tmpSize = _stmt.getLong(_columnIndexOfSize).toInt()
                    val _tmpType: Int
                    _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
                    val _tmpFlipInterval: Int
                    _tmpFlipInterval = _stmt.getLong(_columnIndexOfFlipInterval).toInt()
                    val _tmpPicList: List<String>
                    // The picList column text becomes a list through JsonUtil.toStringList.
                    _tmpPicList = JsonUtil.toStringList(_stmt.Y(_columnIndexOfPicList))
                    val _tmpWatermarked: Boolean
                    // Any nonzero stored value reads as true.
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
                    // id is not a constructor argument, so it is set after construction.
                    _result.id = _stmt.getLong(_columnIndexOfId).toInt()
                } else {
                    _result = null
                }
                _result
            } finally {
                // Runs whether reading succeeds or throws, so the statement never outlives the
                // call.
                _stmt.close()
            }
        }
    }
}
