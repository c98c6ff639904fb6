package app.callbacks3

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.db.dao.TableQueryTask
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.model.DiyIconPackList

/**
 * The database queries by one key, run on a connection: kind 0 a DIY icon pack by _key, 2 a pet
 * status by id, 3 a resource unlock record by key, 4 the resource unlock records under a key
 * prefix, 5 the SUM(count) of the rewards of a type, 6 the placed widgets (appWidgets) of a
 * source key, 8 (and any other kind) a theme unlock record by key.
 */
class QueryByKeyBlock(
    val kind: Int,
    val key: String,
    val dao: Any? = null,
) : (SQLiteConnection) -> Any? {

    override fun invoke(connection: SQLiteConnection): Any? {
        return when (kind) {
            0 -> getAllSync_1(key, connection)
            2 -> getPetStatus(key, connection)
            3 -> getOnSync_2(key, connection)
            4 -> getAllSync_2(key, connection)
            5 -> getLong_3(key, connection)
            6 -> getAppWidgets(key, connection)
            else -> getOnSync_3(key, connection)
        }
    }

    private fun getAllSync_1(
        key: String,
        connection: SQLiteConnection
    ): Any? {
        val _sql = "\n" +
                "        SELECT *\n" +
                "        FROM diyIconPack\n" +
                "        WHERE _key =?\n" +
                "        "
        val _stmt = connection.prepare(_sql)
        try {
            var _argIndex = 1
            _stmt.bindText(_argIndex, key)
            val _columnIndexOfKey = getColumnIndexOrThrow(_stmt, "_key")
            val _columnIndexOfIconList = getColumnIndexOrThrow(_stmt, "pack")
            val _result: DiyIconPackEntity?
            if (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_columnIndexOfKey)
                val _tmpIconList: DiyIconPackList?
                val _tmp: String?
                if (_stmt.isNull(_columnIndexOfIconList)) {
                    _tmp = null
                } else {
                    _tmp = _stmt.getText(_columnIndexOfIconList)
                }
                if (_tmp == null) {
                    _tmpIconList = null
                } else {
                    // Text that is not valid JSON for DiyIconPackList makes Gson throw. The
                    // statement is still closed by the finally block.
                    _tmpIconList = Gson().fromJson(_tmp, DiyIconPackList::class.java)
                }
                _result = DiyIconPackEntity(_tmpKey,_tmpIconList)
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    private fun getPetStatus(
        key: String,
        connection: SQLiteConnection
    ): Any? {
        val _sql = "\n" +
                "        SELECT *\n" +
                "        FROM petStatus\n" +
                "        Where id = ?\n" +
                "        "
        val _stmt = connection.prepare(_sql)
        try {
            var _argIndex = 1
            _stmt.bindText(_argIndex, key)
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfNickName = getColumnIndexOrThrow(_stmt, "nickName")
            val _columnIndexOfParentName = getColumnIndexOrThrow(_stmt, "parentName")
            val _columnIndexOfSmallWidgetStyle = getColumnIndexOrThrow(_stmt, "smallWidgetStyle")
            val _columnIndexOfSmallWidgetBackground = getColumnIndexOrThrow(_stmt, "smallWidgetBackground")
            val _columnIndexOfMediumWidgetStyle = getColumnIndexOrThrow(_stmt, "mediumWidgetStyle")
            val _columnIndexOfMediumWidgetBackground = getColumnIndexOrThrow(_stmt, "mediumWidgetBackground")
            val _columnIndexOfLargeWidgetStyle = getColumnIndexOrThrow(_stmt, "largeWidgetStyle")
            val _columnIndexOfLargeWidgetBackground = getColumnIndexOrThrow(_stmt, "largeWidgetBackground")
            val _columnIndexOfHungry = getColumnIndexOrThrow(_stmt, "hungry")
            val _columnIndexOfDirty = getColumnIndexOrThrow(_stmt, "dirty")
            val _columnIndexOfUrination = getColumnIndexOrThrow(_stmt, "urination")
            val _columnIndexOfIncubationSuccessful = getColumnIndexOrThrow(_stmt, "incubationSuccessful")
            val _columnIndexOfPetType = getColumnIndexOrThrow(_stmt, "petType")
            val _columnIndexOfReducedTime = getColumnIndexOrThrow(_stmt, "reducedTime")
            val _columnIndexOfMakeWish = getColumnIndexOrThrow(_stmt, "makeWish")
            val _columnIndexOfLastHungryUpdateTime = getColumnIndexOrThrow(_stmt, "lastHungryUpdateTime")
            val _columnIndexOfLastDirtyUpdateTime = getColumnIndexOrThrow(_stmt, "lastDirtyUpdateTime")
            val _columnIndexOfLastUrinationUpdateTime = getColumnIndexOrThrow(_stmt, "lastUrinationUpdateTime")
            val _columnIndexOfInstallWidget = getColumnIndexOrThrow(_stmt, "installWidget")
            val _columnIndexOfModifyWatchAd = getColumnIndexOrThrow(_stmt, "modifyWatchAd")
            val _columnIndexOfNormalModifyOpportunity = getColumnIndexOrThrow(_stmt, "normalModifyOpportunity")
            val _columnIndexOfIncubationGift = getColumnIndexOrThrow(_stmt, "incubationGift")
            val _columnIndexOfWidgetGift = getColumnIndexOrThrow(_stmt, "widgetGift")
            val _result: PetStatusEntity?
            if (_stmt.step()) {
                val _tmpId: String
                _tmpId = _stmt.getText(_columnIndexOfId)
                val _tmpNickName: String
                _tmpNickName = _stmt.getText(_columnIndexOfNickName)
                val _tmpParentName: String
                _tmpParentName = _stmt.getText(_columnIndexOfParentName)
                val _tmpSmallWidgetStyle: String
                _tmpSmallWidgetStyle = _stmt.getText(_columnIndexOfSmallWidgetStyle)
                val _tmpSmallWidgetBackground: String
                _tmpSmallWidgetBackground = _stmt.getText(_columnIndexOfSmallWidgetBackground)
                val _tmpMediumWidgetStyle: String
                _tmpMediumWidgetStyle = _stmt.getText(_columnIndexOfMediumWidgetStyle)
                val _tmpMediumWidgetBackground: String
                _tmpMediumWidgetBackground = _stmt.getText(_columnIndexOfMediumWidgetBackground)
                val _tmpLargeWidgetStyle: String
                _tmpLargeWidgetStyle = _stmt.getText(_columnIndexOfLargeWidgetStyle)
                val _tmpLargeWidgetBackground: String
                _tmpLargeWidgetBackground = _stmt.getText(_columnIndexOfLargeWidgetBackground)
                val _tmpHungry: Int
                _tmpHungry = _stmt.getLong(_columnIndexOfHungry).toInt()
                val _tmpDirty: Int
                _tmpDirty = _stmt.getLong(_columnIndexOfDirty).toInt()
                val _tmpUrination: Int
                _tmpUrination = _stmt.getLong(_columnIndexOfUrination).toInt()
                val _tmpIncubationSuccessful: Int
                _tmpIncubationSuccessful = _stmt.getLong(_columnIndexOfIncubationSuccessful).toInt()
                val _tmpPetType: Int
                _tmpPetType = _stmt.getLong(_columnIndexOfPetType).toInt()
                val _tmpReducedTime: Long
                // The time fields and reducedTime stay Long. Every other numeric field is narrowed
                // with toInt.
                _tmpReducedTime = _stmt.getLong(_columnIndexOfReducedTime)
                val _tmpMakeWish: Int
                _tmpMakeWish = _stmt.getLong(_columnIndexOfMakeWish).toInt()
                val _tmpLastHungryUpdateTime: Long
                _tmpLastHungryUpdateTime = _stmt.getLong(_columnIndexOfLastHungryUpdateTime)
                val _tmpLastDirtyUpdateTime: Long
                _tmpLastDirtyUpdateTime = _stmt.getLong(_columnIndexOfLastDirtyUpdateTime)
                val _tmpLastUrinationUpdateTime: Long
                _tmpLastUrinationUpdateTime = _stmt.getLong(_columnIndexOfLastUrinationUpdateTime)
                val _tmpInstallWidget: Int
                _tmpInstallWidget = _stmt.getLong(_columnIndexOfInstallWidget).toInt()
                val _tmpModifyWatchAd: Int
                _tmpModifyWatchAd = _stmt.getLong(_columnIndexOfModifyWatchAd).toInt()
                val _tmpNormalModifyOpportunity: Int
                _tmpNormalModifyOpportunity = _stmt.getLong(_columnIndexOfNormalModifyOpportunity).toInt()
                val _tmpIncubationGift: Int
                _tmpIncubationGift = _stmt.getLong(_columnIndexOfIncubationGift).toInt()
                val _tmpWidgetGift: Int
                _tmpWidgetGift = _stmt.getLong(_columnIndexOfWidgetGift).toInt()
                // Arguments go to PetStatusEntity by position, so this order must match its
                // constructor parameters.
                _result = PetStatusEntity(_tmpId,_tmpNickName,_tmpParentName,_tmpSmallWidgetStyle,_tmpSmallWidgetBackground,_tmpMediumWidgetStyle,_tmpMediumWidgetBackground,_tmpLargeWidgetStyle,_tmpLargeWidgetBackground,_tmpHungry,_tmpDirty,_tmpUrination,_tmpIncubationSuccessful,_tmpPetType,_tmpReducedTime,_tmpMakeWish,_tmpLastHungryUpdateTime,_tmpLastDirtyUpdateTime,_tmpLastUrinationUpdateTime,_tmpInstallWidget,_tmpModifyWatchAd,_tmpNormalModifyOpportunity,_tmpIncubationGift,_tmpWidgetGift)
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    private fun getOnSync_2(
        key: String,
        connection: SQLiteConnection
    ): Any? {
        val _sql = "\n" +
                "        SELECT *\n" +
                "        FROM resourceUnlockStatus\n" +
                "        WHERE `key` =?\n" +
                "        "
        val _stmt = connection.prepare(_sql)
        try {
            var _argIndex = 1
            _stmt.bindText(_argIndex, key)
            val _columnIndexOfKey = getColumnIndexOrThrow(_stmt, "key")
            val _result: ResourceUnlockStatusEntity?
            if (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_columnIndexOfKey)
                _result = ResourceUnlockStatusEntity(_tmpKey)
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    private fun getAllSync_2(
        key: String,
        connection: SQLiteConnection
    ): Any? {
        // The bound key is followed by '/%'. So "a" matches "a/b" and "a/b/c" but not "a" or "ab".
        // A % or _ inside key also acts as a wildcard.
        val _sql = "\n" +
                "        SELECT *\n" +
                "        FROM resourceUnlockStatus\n" +
                "        WHERE `key` LIKE ? || '/%'\n" +
                "        "
        val _stmt = connection.prepare(_sql)
        try {
            var _argIndex = 1
            _stmt.bindText(_argIndex, key)
            val _columnIndexOfKey = getColumnIndexOrThrow(_stmt, "key")
            val _result = ArrayList<ResourceUnlockStatusEntity>()
            while (_stmt.step()) {
                val _item: ResourceUnlockStatusEntity
                val _tmpKey: String
                _tmpKey = _stmt.getText(_columnIndexOfKey)
                _item = ResourceUnlockStatusEntity(_tmpKey)
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    private fun getLong_3(
        key: String,
        connection: SQLiteConnection
    ): Any? {
        // SUM over no matching rows yields NULL in SQLite, which is returned as null rather than
        // 0.
        val _sql = "\n" +
                "        SELECT SUM(count)\n" +
                "        FROM rewards_data\n" +
                "        WHERE type =?\n" +
                "        "
        val _stmt = connection.prepare(_sql)
        try {
            var _argIndex = 1
            _stmt.bindText(_argIndex, key)
            val _result: Int?
            if (_stmt.step()) {
                val _tmpResult: Int?
                if (_stmt.isNull(0)) {
                    _tmpResult = null
                } else {
                    // A sum above Int.MAX_VALUE wraps, because toInt keeps only the low 32 bits.
                    _tmpResult = _stmt.getLong(0).toInt()
                }
                _result = _tmpResult
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Only the first matching row is read. With no match the result is null.
     */
    private fun getOnSync_3(
        key: String,
        connection: SQLiteConnection
    ): Any? {
        val _sql = "\n" +
                "        SELECT *\n" +
                "        FROM theme_unlock_status\n" +
                "        WHERE `key` =?\n" +
                "        "
        val _stmt = connection.prepare(_sql)
        try {
            var _argIndex = 1
            _stmt.bindText(_argIndex, key)
            val _columnIndexOfKey = getColumnIndexOrThrow(_stmt, "key")
            val _columnIndexOfIsAdLocked = getColumnIndexOrThrow(_stmt, "isAdLocked")
            val _result: ThemeUnlockStatusEntity?
            if (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_columnIndexOfKey)
                val _tmpIsAdLocked: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfIsAdLocked).toInt()
                // Any nonzero isAdLocked reads as true, so 2 and -1 both give true.
                _tmpIsAdLocked = _tmp != 0
                _result = ThemeUnlockStatusEntity(_tmpKey,_tmpIsAdLocked)
            } else {
                _result = null
            }
            return _result
        } finally {
            // close runs in the finally block, whether reading returns or throws.
            _stmt.close()
        }
    }

    private fun getAppWidgets(
        key: String,
        connection: SQLiteConnection
    ): Any? {
        val _stmt = connection.prepare("SELECT * FROM appWidgets WHERE source_key = ?")
        try {
            _stmt.bindText(1, key)
            return TableQueryTask.readAppWidgets(_stmt)
        } finally {
            _stmt.close()
        }
    }
}
