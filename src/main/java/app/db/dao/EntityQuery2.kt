/*
 * Runs one keyed SQLite read on a connection handed in by Room, picking the query by caseIndex and
 * mapping the rows into entity objects or a sum. Each query follows the same path: prepare the
 * SQL, bind the key to parameter 1, resolve column positions by name, step through the rows, and
 * close the statement in a finally block so it is released even when a read throws. Exact-key
 * lookups return the first matching row or null. List queries return an empty list when nothing
 * matches. The rewards sum returns null when no row has the type.
 */
package app.db.dao

import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeGoodsUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.model.DiyIconPackList
import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow

// Single-key query or callback; [caseIndex] selects which one runs.
class EntityQuery2(
    val key: String,
    val caseIndex: Int
) : (Any?) -> Any? {

    /**
     * DiyIconPackDao.getByKey builds the query through this constructor, and it always selects
     * case 0, the diyIconPack lookup in getAllSync_1.
     */
    constructor(key: String, dao: DiyIconPackDao) : this(key, 0)

    /**
     * The result comes back untyped, so the caller must cast it to what the chosen case produces:
     * DiyIconPackEntity? for 0, a list for 4, 6 and 7, Int? for 5, and a single entity or null for
     * the rest.
     */
    override fun invoke(value: Any?): Any? {
        // value is the connection the query runs on; any other type throws ClassCastException.
        return when (caseIndex) {
            // Case 5 returns the total of rewards_data.count for the rows whose type equals key,
            // or null when there are none.
            5 -> getLong_3(key, value as SQLiteConnection)
            // Case 6 returns every theme_goods_unlock_status row whose source_key equals key.
            6 -> getAllSync(key, value as SQLiteConnection)
            // Case 7 is case 6 narrowed to rows whose gName starts with wallpaper.
            7 -> getByGName(key, value as SQLiteConnection)
            // Case 0 returns the diyIconPack row for key, with its JSON pack decoded.
            0 -> getAllSync_1(key, value as SQLiteConnection)

            // Case 1 returns the favoriteRes row for key.
            1 -> getOnSync_1(key, value as SQLiteConnection)
            // Case 2 returns the petStatus row, with key compared against the id column.
            2 -> getPetStatus(key, value as SQLiteConnection)
            // Case 3 returns the resourceUnlockStatus row whose key equals key exactly.
            3 -> getOnSync_2(key, value as SQLiteConnection)
            // Case 4 returns resourceUnlockStatus rows whose key lies under key followed by a
            // slash. Any index not listed here, such as 8 or -1, falls to the theme_unlock_status
            // lookup in the else branch.
            4 -> getAllSync_2(key, value as SQLiteConnection)
            else -> getOnSync_3(key, value as SQLiteConnection)
        }
    }

    /**
     * Returns the theme_unlock_status row for key as a ThemeUnlockStatusEntity, or null when no
     * row has that key.
     */
    private fun getOnSync_3(
        key: String,
        connection: SQLiteConnection
    ): Any? {
        // The leading newline and indentation are whitespace that SQLite ignores. The column is
        // quoted with backticks because key is also an SQL keyword.
        val _sql = "\n" +
                "        SELECT *\n" +
                "        FROM theme_unlock_status\n" +
                "        WHERE `key` =?\n" +
                "        "
        // The statement holds native resources until closed, so everything after preparing it sits
        // inside the try whose finally closes it.
        val _stmt = connection.prepare(_sql)
        try {
            var _argIndex = 1
            // Parameters are 1-based: index 1 fills the single ? in the WHERE clause.
            _stmt.bindText(_argIndex, key)
            // getColumnIndexOrThrow finds the position by name in the SELECT * result, so a table
            // without the column fails here, before any row is read, instead of reading the wrong
            // column.
            val _columnIndexOfKey = getColumnIndexOrThrow(_stmt, "key")
            val _columnIndexOfIsAdLocked = getColumnIndexOrThrow(_stmt, "isAdLocked")
            val _result: ThemeUnlockStatusEntity?
            if (_stmt.step()) {
                val _tmpKey: String
                _tmpKey = _stmt.getText(_columnIndexOfKey)
                val _tmpIsAdLocked: Boolean
                val _tmp: Int
                // SQLite has no boolean type, so isAdLocked is stored as an integer and any
                // nonzero value means true: 0 gives false, while 1 or 2 give true.
                _tmp = _stmt.getLong(_columnIndexOfIsAdLocked).toInt()
                _tmpIsAdLocked = _tmp != 0
                _result = ThemeUnlockStatusEntity(_tmpKey,_tmpIsAdLocked)
            } else {
                // A missing row is not an error: null tells the caller that no status is stored
                // for the key.
                _result = null
            }
            return _result
        } finally {
            // Runs whether the read finished or threw, for example from getColumnIndexOrThrow.
            _stmt.close()
        }
    }

    /**
     * Returns every theme_goods_unlock_status row for the source key whose gName begins with
     * wallpaper, in the order SQLite yields them. The list is empty when none match.
     */
    private fun getByGName(
        key: String,
        connection: SQLiteConnection
    ): Any? {
        // There are two parameters: source_key is compared for equality and gName with LIKE. The
        // concatenation only splits the SQL text across lines.
        val _sql = "\n" +
                "        SELECT *\n" +
                "        FROM theme_goods_unlock_status\n" +
                "        WHERE source_key =? and " +
                "gName like ?\n" +
                "        "
        val _stmt = connection.prepare(_sql)
        try {
            var _argIndex = 1
            _stmt.bindText(_argIndex, key)
            _argIndex = 2
            // The second parameter is a fixed pattern, not caller input. Because % matches any
            // tail, wallpaper, wallpaper_1 and wallpaperX all match. SQLite's LIKE also ignores
            // ASCII case, so Wallpaper_2 matches too.
            _stmt.bindText(_argIndex, "wallpaper%")
            // Indices are resolved once, before the loop, and reused for every row.
            val _columnIndexOfSourceKey = getColumnIndexOrThrow(_stmt, "source_key")
            val _columnIndexOfGName = getColumnIndexOrThrow(_stmt, "gName")
            val _columnIndexOfIsAdLocked = getColumnIndexOrThrow(_stmt, "isAdLocked")
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _result = ArrayList<ThemeGoodsUnlockStatusEntity>()
            // Each step moves to the next row until it returns false; with no rows the loop never
            // runs and the empty list is returned.
            while (_stmt.step()) {
                val _item: ThemeGoodsUnlockStatusEntity
                val _tmpSourceKey: String
                _tmpSourceKey = _stmt.getText(_columnIndexOfSourceKey)
                val _tmpGName: String
                _tmpGName = _stmt.getText(_columnIndexOfGName)
                val _tmpIsAdLocked: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfIsAdLocked).toInt()
                // Any nonzero stored value becomes true, as in getOnSync_3.
                _tmpIsAdLocked = _tmp != 0
                _item = ThemeGoodsUnlockStatusEntity(_tmpSourceKey,_tmpGName,_tmpIsAdLocked)
                // id is not a constructor parameter of ThemeGoodsUnlockStatusEntity, so it is read
                // separately and assigned after the object is built. toInt keeps only the low 32
                // bits of the stored Long.
                val _tmpId: Int
                _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                _item.id=_tmpId
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Uses the same row mapping as getByGName, without the gName filter: every goods row whose
     * source_key equals key.
     */
    private fun getAllSync(
        key: String,
        connection: SQLiteConnection
    ): Any? {
        // The string pieces join into one WHERE clause with a single parameter.
        val _sql = "\n" +
                "        SELECT *\n" +
                "        FROM theme_goods_unlock_status\n" +
                "        " +
                "WHERE source_key =?\n" +
                "        "
        val _stmt = connection.prepare(_sql)
        try {
            var _argIndex = 1
            _stmt.bindText(_argIndex, key)
            val _columnIndexOfSourceKey = getColumnIndexOrThrow(_stmt, "source_key")
            val _columnIndexOfGName = getColumnIndexOrThrow(_stmt, "gName")
            val _columnIndexOfIsAdLocked = getColumnIndexOrThrow(_stmt, "isAdLocked")
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            // The list starts empty, so a key with no rows yields an empty list, never null.
            val _result = ArrayList<ThemeGoodsUnlockStatusEntity>()
            while (_stmt.step()) {
                val _item: ThemeGoodsUnlockStatusEntity
                val _tmpSourceKey: String
                _tmpSourceKey = _stmt.getText(_columnIndexOfSourceKey)
                val _tmpGName: String
                _tmpGName = _stmt.getText(_columnIndexOfGName)
                val _tmpIsAdLocked: Boolean
                val _tmp: Int
                _tmp = _stmt.getLong(_columnIndexOfIsAdLocked).toInt()
                _tmpIsAdLocked = _tmp != 0
                _item = ThemeGoodsUnlockStatusEntity(_tmpSourceKey,_tmpGName,_tmpIsAdLocked)
                val _tmpId: Int
                _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                // Assigned after construction for the same reason as in getByGName.
                _item.id=_tmpId
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns the diyIconPack row whose `_key` equals key as a DiyIconPackEntity, or null. The
     * pack column holds the JSON that WidgetInsertAdapter case 1 writes with Gson, and it is
     * decoded back here.
     */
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
            // The pack column is what the entity exposes as iconList.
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
                    // A fresh Gson instance parses the text into DiyIconPackList. Malformed JSON
                    // makes Gson throw, and the finally block still closes the statement.
                    _tmpIconList = Gson().fromJson(_tmp, DiyIconPackList::class.java)
                }
                // If no row matches, the entity is never built and the else branch returns null.
                _result = DiyIconPackEntity(_tmpKey,_tmpIconList)
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns the favoriteRes row for key as a FavoriteResEntity built from all fourteen columns,
     * or null when no row matches.
     */
    private fun getOnSync_1(
        key: String,
        connection: SQLiteConnection
    ): Any? {
        val _sql = "\n" +
                "        SELECT *\n" +
                "        FROM favoriteRes\n" +
                "        WHERE `key` =?\n" +
                "        "
        val _stmt = connection.prepare(_sql)
        try {
            var _argIndex = 1
            _stmt.bindText(_argIndex, key)
            // All fourteen positions are looked up before stepping, so a schema missing any one of
            // them fails before a row is read.
            val _columnIndexOfKey = getColumnIndexOrThrow(_stmt, "key")
            val _columnIndexOfPackageUrl = getColumnIndexOrThrow(_stmt, "packageUrl")
            val _columnIndexOfThumb = getColumnIndexOrThrow(_stmt, "thumb")
            val _columnIndexOfPreviewLong = getColumnIndexOrThrow(_stmt, "previewLong")
            val _columnIndexOfPreviewShort = getColumnIndexOrThrow(_stmt, "previewShort")
            val _columnIndexOfPreviewSmall = getColumnIndexOrThrow(_stmt, "previewSmall")
            val _columnIndexOfPreviewLarger = getColumnIndexOrThrow(_stmt, "previewLarger")
            val _columnIndexOfIsFree = getColumnIndexOrThrow(_stmt, "isFree")
            val _columnIndexOfType = getColumnIndexOrThrow(_stmt, "type")
            val _columnIndexOfWidgetType = getColumnIndexOrThrow(_stmt, "widgetType")
            val _columnIndexOfStorageKey = getColumnIndexOrThrow(_stmt, "storageKey")
            val _columnIndexOfControlCenterThumb = getColumnIndexOrThrow(_stmt, "controlCenterThumb")
            val _columnIndexOfLivewallaperThumb = getColumnIndexOrThrow(_stmt, "livewallaperThumb")
            val _columnIndexOfThemeThumb = getColumnIndexOrThrow(_stmt, "themeThumb")
            val _result: FavoriteResEntity?
            if (_stmt.step()) {
                val _tmpKey: String
                // key is read without a null check because the entity takes it as a non-null
                // String.
                _tmpKey = _stmt.getText(_columnIndexOfKey)
                // Text columns that may be NULL are checked with isNull first and become null
                // instead of being read as text.
                val _tmpPackageUrl: String?
                if (_stmt.isNull(_columnIndexOfPackageUrl)) {
                    _tmpPackageUrl = null
                } else {
                    _tmpPackageUrl = _stmt.getText(_columnIndexOfPackageUrl)
                }
                val _tmpThumb: String?
                if (_stmt.isNull(_columnIndexOfThumb)) {
                    _tmpThumb = null
                } else {
                    _tmpThumb = _stmt.getText(_columnIndexOfThumb)
                }
                val _tmpPreviewLong: String?
                if (_stmt.isNull(_columnIndexOfPreviewLong)) {
                    _tmpPreviewLong = null
                } else {
                    _tmpPreviewLong = _stmt.getText(_columnIndexOfPreviewLong)
                }
                val _tmpPreviewShort: String?
                if (_stmt.isNull(_columnIndexOfPreviewShort)) {
                    _tmpPreviewShort = null
                } else {
                    _tmpPreviewShort = _stmt.getText(_columnIndexOfPreviewShort)
                }
                val _tmpPreviewSmall: String?
                if (_stmt.isNull(_columnIndexOfPreviewSmall)) {
                    _tmpPreviewSmall = null
                } else {
                    _tmpPreviewSmall = _stmt.getText(_columnIndexOfPreviewSmall)
                }
                val _tmpPreviewLarger: String?
                if (_stmt.isNull(_columnIndexOfPreviewLarger)) {
                    _tmpPreviewLarger = null
                } else {
                    _tmpPreviewLarger = _stmt.getText(_columnIndexOfPreviewLarger)
                }
                // isFree, type and widgetType are integers read as Long and narrowed with toInt.
                // They stay Int rather than being turned into booleans.
                val _tmpIsFree: Int
                _tmpIsFree = _stmt.getLong(_columnIndexOfIsFree).toInt()
                val _tmpType: Int
                _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
                val _tmpWidgetType: Int
                _tmpWidgetType = _stmt.getLong(_columnIndexOfWidgetType).toInt()
                val _tmpStorageKey: String?
                if (_stmt.isNull(_columnIndexOfStorageKey)) {
                    _tmpStorageKey = null
                } else {
                    _tmpStorageKey = _stmt.getText(_columnIndexOfStorageKey)
                }
                val _tmpControlCenterThumb: String?
                if (_stmt.isNull(_columnIndexOfControlCenterThumb)) {
                    _tmpControlCenterThumb = null
                } else {
                    _tmpControlCenterThumb = _stmt.getText(_columnIndexOfControlCenterThumb)
                }
                val _tmpLivewallaperThumb: String?
                if (_stmt.isNull(_columnIndexOfLivewallaperThumb)) {
                    _tmpLivewallaperThumb = null
                } else {
                    _tmpLivewallaperThumb = _stmt.getText(_columnIndexOfLivewallaperThumb)
                }
                val _tmpThemeThumb: String?
                if (_stmt.isNull(_columnIndexOfThemeThumb)) {
                    _tmpThemeThumb = null
                } else {
                    _tmpThemeThumb = _stmt.getText(_columnIndexOfThemeThumb)
                }
                // Arguments must follow the constructor's order. All of them are Strings and Ints,
                // so swapping two fields of the same type would still compile while storing values
                // in the wrong fields.
                _result = FavoriteResEntity(_tmpKey,_tmpPackageUrl,_tmpThumb,_tmpPreviewLong,_tmpPreviewShort,_tmpPreviewSmall,_tmpPreviewLarger,_tmpIsFree,_tmpType,_tmpWidgetType,_tmpStorageKey,_tmpControlCenterThumb,_tmpLivewallaperThumb,_tmpThemeThumb)
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns the petStatus row whose id equals key as a PetStatusEntity, or null.
     */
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
            // The key is bound as text and compared with the id column.
            _stmt.bindText(_argIndex, key)
            // Twenty-four columns are resolved by name, and the constructor call below takes them
            // in the same order.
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
                // Every text column here is read with getText directly, without an isNull check,
                // matching the entity's non-null String fields.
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
                // Counters and flags are narrowed to Int with toInt.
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
                // reducedTime and the three last…UpdateTime columns stay Long, the full 64-bit
                // value, so a stored value such as 3000000000, above the Int range, survives
                // intact.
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
                // Argument order must match the twenty-four columns as listed above.
                _result = PetStatusEntity(_tmpId,_tmpNickName,_tmpParentName,_tmpSmallWidgetStyle,_tmpSmallWidgetBackground,_tmpMediumWidgetStyle,_tmpMediumWidgetBackground,_tmpLargeWidgetStyle,_tmpLargeWidgetBackground,_tmpHungry,_tmpDirty,_tmpUrination,_tmpIncubationSuccessful,_tmpPetType,_tmpReducedTime,_tmpMakeWish,_tmpLastHungryUpdateTime,_tmpLastDirtyUpdateTime,_tmpLastUrinationUpdateTime,_tmpInstallWidget,_tmpModifyWatchAd,_tmpNormalModifyOpportunity,_tmpIncubationGift,_tmpWidgetGift)
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns a ResourceUnlockStatusEntity when resourceUnlockStatus holds a row with exactly this
     * key, or null. The entity carries only the key, so the result answers whether the row exists.
     */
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
            // key is the only column read; any other columns in the row are ignored.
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

    /**
     * Returns every resourceUnlockStatus row whose key starts with the given key plus a slash, as
     * a list that is empty when none match.
     */
    private fun getAllSync_2(
        key: String,
        connection: SQLiteConnection
    ): Any? {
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

    /**
     * Returns the sum of rewards_data.count over the rows whose type equals key, as Int?.
     */
    private fun getLong_3(
        key: String,
        connection: SQLiteConnection
    ): Any? {
        // SUM is an aggregate, so the statement yields exactly one row even when nothing matches.
        // SUM over no rows is NULL, not 0.
        val _sql = "\n" +
                "        SELECT SUM(count)\n" +
                "        FROM rewards_data\n" +
                "        WHERE type =?\n" +
                "        "
        val _stmt = connection.prepare(_sql)
        try {
            var _argIndex = 1
            // type is compared with the key bound as text.
            _stmt.bindText(_argIndex, key)
            val _result: Int?
            if (_stmt.step()) {
                val _tmpResult: Int?
                if (_stmt.isNull(0)) {
                    _tmpResult = null
                } else {
                    // toInt keeps only the low 32 bits, so a total above Int.MAX_VALUE wraps
                    // around.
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
}
