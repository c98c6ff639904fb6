/*
 * Turns one SQL statement and its arguments into a result by acting as a function over an androidx
 * SQLiteConnection, so an instance can be passed wherever (SQLiteConnection) -> Any is expected.
 * The integer kind, fixed at construction, selects one of six private routines in invoke. Each
 * routine prepares sql, binds args from parameter index 1 in list order, reads its output and
 * closes the statement in a finally block. Five routines map result rows to entity objects by
 * column name and return a list, while the kind 0 routine binds integers, steps once and returns
 * Unit. The caller must pair each kind with SQL whose placeholders and result columns fit the
 * routine it selects.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection
import androidx.room.util.getColumnIndexOrThrow
import app.converters.JsonUtil
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetGoodsEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity

// Runs one of several prepared queries, chosen by kind, binding args in order.
class EntityQuery(val kind: Int, val sql: String, val args: List<*>) : (SQLiteConnection) -> Any {

    /**
     * Always sets kind 1, so invoke sends these instances to invokeForMyWidgetDao1, and every
     * element of args must then be a String.
     */
    constructor(sql: String, args: List<*>, dao: MyWidgetDao) : this(1, sql, args)

    /**
     * Binds every arg as text and turns each result row into a MyWidgetEntity, with the row's id
     * set after construction.
     */
    private  fun invokeForMyWidgetDao1(_connection: SQLiteConnection): List<Any> {
        // The statement is closed in the finally block even when binding, a column lookup or row
        // mapping throws.
        var _stmt1 = _connection.prepare(sql)

        try {
            // SQLite parameter indexes start at 1, so args ["a", "b"] bind "a" to the first
            // placeholder and "b" to the second. Each element is cast to String, and a non-String
            // element throws ClassCastException before any row is read.
            var _argIndex = 1
            for (_item in args) {
                _stmt1.bindText(_argIndex, _item as String)
                _argIndex++
            }
            // Column positions are looked up once by name before the loop. getColumnIndexOrThrow
            // throws if the statement's result has no column of that name, so the SQL must select
            // all eight columns this routine reads.
            val _cursorIndexOfSourceKey = getColumnIndexOrThrow(_stmt1, "source_key")
            val _cursorIndexOfPosition = getColumnIndexOrThrow(_stmt1, "position")
            val _cursorIndexOfSize = getColumnIndexOrThrow(_stmt1, "size")
            val _cursorIndexOfType = getColumnIndexOrThrow(_stmt1, "type")
            val _cursorIndexOfFlipInterval = getColumnIndexOrThrow(_stmt1, "flipInterval")
            val _cursorIndexOfPicList = getColumnIndexOrThrow(_stmt1, "picList")
            val _cursorIndexOfWatermarked = getColumnIndexOrThrow(_stmt1, "watermarked")
            val _cursorIndexOfId = getColumnIndexOrThrow(_stmt1, "id")
            // The list holds MyWidgetEntity values but is returned as List<Any>, so callers must
            // cast each element back.
            val _result = ArrayList<MyWidgetEntity>()

            // Each step() call moves to the next row and returns false after the last one. A query
            // that matches nothing skips the loop and returns an empty list.
            while (_stmt1.step()) {
                val _item_1: MyWidgetEntity
                val _tmpSourceKey: String
                _tmpSourceKey = _stmt1.getText(_cursorIndexOfSourceKey)
                val _tmpPosition: Int
                // Integer columns are read as Long and narrowed with toInt(), which keeps only the
                // low 32 bits. A stored 4294967297 becomes 1 here.
                _tmpPosition = _stmt1.getLong(_cursorIndexOfPosition).toInt()
                val _tmpSize: Int
                _tmpSize = _stmt1.getLong(_cursorIndexOfSize).toInt()
                val _tmpType: Int
                _tmpType = _stmt1.getLong(_cursorIndexOfType).toInt()
                val _tmpFlipInterval: Int
                _tmpFlipInterval = _stmt1.getLong(_cursorIndexOfFlipInterval).toInt()
                val _tmpPicList: List<String>
                val _tmp: String
                // picList is stored as JSON text and turned into a list of strings by JsonUtil.
                _tmp = _stmt1.getText(_cursorIndexOfPicList)
                // The decoded list is passed to the entity as it comes back from JsonUtil.
                // Malformed JSON fails or not according to JsonUtil alone.
                _tmpPicList = JsonUtil.fromJsonList(_tmp)
                val _tmpWatermarked: Boolean
                val _tmp_1: Int
                _tmp_1 = _stmt1.getLong(_cursorIndexOfWatermarked).toInt()
                // Any nonzero stored value counts as true: 0 gives false, and 1 or 2 both give
                // true.
                _tmpWatermarked = (_tmp_1 != 0)
                // Arguments are positional and must follow the constructor's parameter order.
                // Swapping two Int columns, such as size and type, would still compile but would
                // store each value in the wrong field.
                _item_1 = MyWidgetEntity(_tmpSourceKey,_tmpPosition,_tmpSize,_tmpType,_tmpFlipInterval,_tmpPicList,_tmpWatermarked)
                val _tmpId: Int
                _tmpId = _stmt1.getLong(_cursorIndexOfId).toInt()
                // id is not a constructor argument of MyWidgetEntity, so it is assigned as a
                // property once the object exists.
                _item_1.id = _tmpId
                _result.add(_item_1)
            }
            return _result
        } finally {
            _stmt1.close()
        }
    }

    /**
     * Binds every arg as an integer and runs the statement with a single step, reading no rows.
     * invoke uses it for kind 0.
     */
    private fun invokeForMyWidgetDao2(_connection: SQLiteConnection): Unit {
        var _stmt2 = _connection.prepare(sql)

        try {
            var _argIndex = 1
            for (_item in args) {
                // Each element must be a Number or a ClassCastException is thrown. Passing through
                // toInt() truncates decimals and drops high bits: 3.9 binds as 3, and the Long
                // 4294967301 binds as 5.
                _stmt2.bindLong(_argIndex, (_item as Number).toInt().toLong())
                _argIndex++
            }
            // The Boolean that step() returns is not checked. One step is enough to run a
            // statement that yields no rows.
            _stmt2.step()
        } finally {
            _stmt2.close()
        }
        // Returning Unit keeps this routine usable from invoke, whose declared result is Any.
        return Unit
    }

    /**
     * Binds every arg as text and maps each row to a PetStatusEntity built from 24 named columns.
     * invokeForMyWidgetDao4 and invokeForMyWidgetDao5 read the same columns in the same way, so
     * the SQL passed in is the only thing that sets them apart.
     */
    private fun invokeForMyWidgetDao3(_connection: SQLiteConnection): List<Any> {
        var _stmt3 = _connection.prepare(sql)

        try {
            var _argIndex = 1
            for (_item in args) {
                _stmt3.bindText(_argIndex, _item as String)
                _argIndex++
            }
            // Here id is read as text, unlike the integer id column that invokeForMyWidgetDao1
            // reads. All 24 lookups must succeed or the routine throws before stepping.
            val _cursorIndexOfId = getColumnIndexOrThrow(_stmt3, "id")
            val _cursorIndexOfNickName = getColumnIndexOrThrow(_stmt3, "nickName")
            val _cursorIndexOfParentName = getColumnIndexOrThrow(_stmt3, "parentName")
            val _cursorIndexOfSmallWidgetStyle = getColumnIndexOrThrow(_stmt3, "smallWidgetStyle")
            val _cursorIndexOfSmallWidgetBackground = getColumnIndexOrThrow(_stmt3, "smallWidgetBackground")
            val _cursorIndexOfMediumWidgetStyle = getColumnIndexOrThrow(_stmt3, "mediumWidgetStyle")
            val _cursorIndexOfMediumWidgetBackground = getColumnIndexOrThrow(_stmt3, "mediumWidgetBackground")
            val _cursorIndexOfLargeWidgetStyle = getColumnIndexOrThrow(_stmt3, "largeWidgetStyle")
            val _cursorIndexOfLargeWidgetBackground = getColumnIndexOrThrow(_stmt3, "largeWidgetBackground")
            val _cursorIndexOfHungry = getColumnIndexOrThrow(_stmt3, "hungry")
            val _cursorIndexOfDirty = getColumnIndexOrThrow(_stmt3, "dirty")
            val _cursorIndexOfUrination = getColumnIndexOrThrow(_stmt3, "urination")
            val _cursorIndexOfIncubationSuccessful = getColumnIndexOrThrow(_stmt3, "incubationSuccessful")
            val _cursorIndexOfPetType = getColumnIndexOrThrow(_stmt3, "petType")
            val _cursorIndexOfReducedTime = getColumnIndexOrThrow(_stmt3, "reducedTime")
            val _cursorIndexOfMakeWish = getColumnIndexOrThrow(_stmt3, "makeWish")
            val _cursorIndexOfLastHungryUpdateTime = getColumnIndexOrThrow(_stmt3, "lastHungryUpdateTime")
            val _cursorIndexOfLastDirtyUpdateTime = getColumnIndexOrThrow(_stmt3, "lastDirtyUpdateTime")
            val _cursorIndexOfLastUrinationUpdateTime = getColumnIndexOrThrow(_stmt3, "lastUrinationUpdateTime")
            val _cursorIndexOfInstallWidget = getColumnIndexOrThrow(_stmt3, "installWidget")
            val _cursorIndexOfModifyWatchAd = getColumnIndexOrThrow(_stmt3, "modifyWatchAd")
            val _cursorIndexOfNormalModifyOpportunity = getColumnIndexOrThrow(_stmt3, "normalModifyOpportunity")
            val _cursorIndexOfIncubationGift = getColumnIndexOrThrow(_stmt3, "incubationGift")
            val _cursorIndexOfWidgetGift = getColumnIndexOrThrow(_stmt3, "widgetGift")
            val _result = ArrayList<PetStatusEntity>()

            // Every column is read for each row in the same order it is declared, and nothing is
            // skipped or defaulted.
            while (_stmt3.step()) {
                val _item_1: PetStatusEntity
                val _tmpId: String
                _tmpId = _stmt3.getText(_cursorIndexOfId)
                val _tmpNickName: String
                _tmpNickName = _stmt3.getText(_cursorIndexOfNickName)
                val _tmpParentName: String
                _tmpParentName = _stmt3.getText(_cursorIndexOfParentName)
                val _tmpSmallWidgetStyle: String
                _tmpSmallWidgetStyle = _stmt3.getText(_cursorIndexOfSmallWidgetStyle)
                val _tmpSmallWidgetBackground: String
                _tmpSmallWidgetBackground = _stmt3.getText(_cursorIndexOfSmallWidgetBackground)
                val _tmpMediumWidgetStyle: String
                _tmpMediumWidgetStyle = _stmt3.getText(_cursorIndexOfMediumWidgetStyle)
                val _tmpMediumWidgetBackground: String
                _tmpMediumWidgetBackground = _stmt3.getText(_cursorIndexOfMediumWidgetBackground)
                val _tmpLargeWidgetStyle: String
                _tmpLargeWidgetStyle = _stmt3.getText(_cursorIndexOfLargeWidgetStyle)
                val _tmpLargeWidgetBackground: String
                _tmpLargeWidgetBackground = _stmt3.getText(_cursorIndexOfLargeWidgetBackground)
                val _tmpHungry: Int
                _tmpHungry = _stmt3.getLong(_cursorIndexOfHungry).toInt()
                val _tmpDirty: Int
                _tmpDirty = _stmt3.getLong(_cursorIndexOfDirty).toInt()
                val _tmpUrination: Int
                _tmpUrination = _stmt3.getLong(_cursorIndexOfUrination).toInt()
                val _tmpIncubationSuccessful: Int
                _tmpIncubationSuccessful = _stmt3.getLong(_cursorIndexOfIncubationSuccessful).toInt()
                val _tmpPetType: Int
                _tmpPetType = _stmt3.getLong(_cursorIndexOfPetType).toInt()
                val _tmpReducedTime: Long
                // reducedTime and the three lastXUpdateTime columns keep their full 64-bit Long
                // value. The other numeric columns are narrowed to Int.
                _tmpReducedTime = _stmt3.getLong(_cursorIndexOfReducedTime)
                val _tmpMakeWish: Int
                _tmpMakeWish = _stmt3.getLong(_cursorIndexOfMakeWish).toInt()
                val _tmpLastHungryUpdateTime: Long
                _tmpLastHungryUpdateTime = _stmt3.getLong(_cursorIndexOfLastHungryUpdateTime)
                val _tmpLastDirtyUpdateTime: Long
                _tmpLastDirtyUpdateTime = _stmt3.getLong(_cursorIndexOfLastDirtyUpdateTime)
                val _tmpLastUrinationUpdateTime: Long
                _tmpLastUrinationUpdateTime = _stmt3.getLong(_cursorIndexOfLastUrinationUpdateTime)
                val _tmpInstallWidget: Int
                _tmpInstallWidget = _stmt3.getLong(_cursorIndexOfInstallWidget).toInt()
                val _tmpModifyWatchAd: Int
                _tmpModifyWatchAd = _stmt3.getLong(_cursorIndexOfModifyWatchAd).toInt()
                val _tmpNormalModifyOpportunity: Int
                _tmpNormalModifyOpportunity = _stmt3.getLong(_cursorIndexOfNormalModifyOpportunity).toInt()
                val _tmpIncubationGift: Int
                _tmpIncubationGift = _stmt3.getLong(_cursorIndexOfIncubationGift).toInt()
                val _tmpWidgetGift: Int
                _tmpWidgetGift = _stmt3.getLong(_cursorIndexOfWidgetGift).toInt()

                // Twenty-four positional arguments must follow the constructor's parameter order.
                // Several neighbouring ones share a type, such as hungry, dirty and urination, so
                // a swap would compile silently.
                _item_1 = PetStatusEntity(
                    _tmpId, _tmpNickName, _tmpParentName, _tmpSmallWidgetStyle, _tmpSmallWidgetBackground,
                    _tmpMediumWidgetStyle, _tmpMediumWidgetBackground, _tmpLargeWidgetStyle,
                    _tmpLargeWidgetBackground, _tmpHungry, _tmpDirty, _tmpUrination,
                    _tmpIncubationSuccessful, _tmpPetType, _tmpReducedTime, _tmpMakeWish,
                    _tmpLastHungryUpdateTime, _tmpLastDirtyUpdateTime, _tmpLastUrinationUpdateTime,
                    _tmpInstallWidget, _tmpModifyWatchAd, _tmpNormalModifyOpportunity,
                    _tmpIncubationGift, _tmpWidgetGift
                )

                _result.add(_item_1)
            }
            return _result

        } finally {
            // Closing in finally also runs when a lookup or constructor call throws partway
            // through the rows.
            _stmt3.close()
        }
    }

    /**
     * Maps rows to PetStatusEntity exactly as invokeForMyWidgetDao3 does. invoke reaches it
     * through its else branch, so any kind outside 0 to 4, such as 5 or -1, ends up here.
     */
    private fun invokeForMyWidgetDao4(_connection: SQLiteConnection): List<Any> {
        var _stmt4 = _connection.prepare(sql)

        try {
            var _argIndex = 1
            for (_item in args) {
                // As in the other text-binding routines, a non-String element throws
                // ClassCastException.
                _stmt4.bindText(_argIndex, _item as String)
                _argIndex++
            }
            val _cursorIndexOfId = getColumnIndexOrThrow(_stmt4, "id")
            val _cursorIndexOfNickName = getColumnIndexOrThrow(_stmt4, "nickName")
            val _cursorIndexOfParentName = getColumnIndexOrThrow(_stmt4, "parentName")
            val _cursorIndexOfSmallWidgetStyle = getColumnIndexOrThrow(_stmt4, "smallWidgetStyle")
            val _cursorIndexOfSmallWidgetBackground = getColumnIndexOrThrow(_stmt4, "smallWidgetBackground")
            val _cursorIndexOfMediumWidgetStyle = getColumnIndexOrThrow(_stmt4, "mediumWidgetStyle")
            val _cursorIndexOfMediumWidgetBackground = getColumnIndexOrThrow(_stmt4, "mediumWidgetBackground")
            val _cursorIndexOfLargeWidgetStyle = getColumnIndexOrThrow(_stmt4, "largeWidgetStyle")
            val _cursorIndexOfLargeWidgetBackground = getColumnIndexOrThrow(_stmt4, "largeWidgetBackground")
            val _cursorIndexOfHungry = getColumnIndexOrThrow(_stmt4, "hungry")
            val _cursorIndexOfDirty = getColumnIndexOrThrow(_stmt4, "dirty")
            val _cursorIndexOfUrination = getColumnIndexOrThrow(_stmt4, "urination")
            val _cursorIndexOfIncubationSuccessful = getColumnIndexOrThrow(_stmt4, "incubationSuccessful")
            val _cursorIndexOfPetType = getColumnIndexOrThrow(_stmt4, "petType")
            val _cursorIndexOfReducedTime = getColumnIndexOrThrow(_stmt4, "reducedTime")
            val _cursorIndexOfMakeWish = getColumnIndexOrThrow(_stmt4, "makeWish")
            val _cursorIndexOfLastHungryUpdateTime = getColumnIndexOrThrow(_stmt4, "lastHungryUpdateTime")
            val _cursorIndexOfLastDirtyUpdateTime = getColumnIndexOrThrow(_stmt4, "lastDirtyUpdateTime")
            val _cursorIndexOfLastUrinationUpdateTime = getColumnIndexOrThrow(_stmt4, "lastUrinationUpdateTime")
            val _cursorIndexOfInstallWidget = getColumnIndexOrThrow(_stmt4, "installWidget")
            val _cursorIndexOfModifyWatchAd = getColumnIndexOrThrow(_stmt4, "modifyWatchAd")
            val _cursorIndexOfNormalModifyOpportunity = getColumnIndexOrThrow(_stmt4, "normalModifyOpportunity")
            val _cursorIndexOfIncubationGift = getColumnIndexOrThrow(_stmt4, "incubationGift")
            val _cursorIndexOfWidgetGift = getColumnIndexOrThrow(_stmt4, "widgetGift")
            val _result = ArrayList<PetStatusEntity>()

            // An empty result returns an empty list, not null.
            while (_stmt4.step()) {
                val _item_1: PetStatusEntity
                val _tmpId: String
                _tmpId = _stmt4.getText(_cursorIndexOfId)
                val _tmpNickName: String
                _tmpNickName = _stmt4.getText(_cursorIndexOfNickName)
                val _tmpParentName: String
                _tmpParentName = _stmt4.getText(_cursorIndexOfParentName)
                val _tmpSmallWidgetStyle: String
                _tmpSmallWidgetStyle = _stmt4.getText(_cursorIndexOfSmallWidgetStyle)
                val _tmpSmallWidgetBackground: String
                _tmpSmallWidgetBackground = _stmt4.getText(_cursorIndexOfSmallWidgetBackground)
                val _tmpMediumWidgetStyle: String
                _tmpMediumWidgetStyle = _stmt4.getText(_cursorIndexOfMediumWidgetStyle)
                val _tmpMediumWidgetBackground: String
                _tmpMediumWidgetBackground = _stmt4.getText(_cursorIndexOfMediumWidgetBackground)
                val _tmpLargeWidgetStyle: String
                _tmpLargeWidgetStyle = _stmt4.getText(_cursorIndexOfLargeWidgetStyle)
                val _tmpLargeWidgetBackground: String
                _tmpLargeWidgetBackground = _stmt4.getText(_cursorIndexOfLargeWidgetBackground)
                val _tmpHungry: Int
                _tmpHungry = _stmt4.getLong(_cursorIndexOfHungry).toInt()
                val _tmpDirty: Int
                _tmpDirty = _stmt4.getLong(_cursorIndexOfDirty).toInt()
                val _tmpUrination: Int
                _tmpUrination = _stmt4.getLong(_cursorIndexOfUrination).toInt()
                val _tmpIncubationSuccessful: Int
                _tmpIncubationSuccessful = _stmt4.getLong(_cursorIndexOfIncubationSuccessful).toInt()
                val _tmpPetType: Int
                _tmpPetType = _stmt4.getLong(_cursorIndexOfPetType).toInt()
                val _tmpReducedTime: Long
                _tmpReducedTime = _stmt4.getLong(_cursorIndexOfReducedTime)
                val _tmpMakeWish: Int
                _tmpMakeWish = _stmt4.getLong(_cursorIndexOfMakeWish).toInt()
                val _tmpLastHungryUpdateTime: Long
                _tmpLastHungryUpdateTime = _stmt4.getLong(_cursorIndexOfLastHungryUpdateTime)
                val _tmpLastDirtyUpdateTime: Long
                _tmpLastDirtyUpdateTime = _stmt4.getLong(_cursorIndexOfLastDirtyUpdateTime)
                val _tmpLastUrinationUpdateTime: Long
                _tmpLastUrinationUpdateTime = _stmt4.getLong(_cursorIndexOfLastUrinationUpdateTime)
                val _tmpInstallWidget: Int
                _tmpInstallWidget = _stmt4.getLong(_cursorIndexOfInstallWidget).toInt()
                val _tmpModifyWatchAd: Int
                _tmpModifyWatchAd = _stmt4.getLong(_cursorIndexOfModifyWatchAd).toInt()
                val _tmpNormalModifyOpportunity: Int
                _tmpNormalModifyOpportunity = _stmt4.getLong(_cursorIndexOfNormalModifyOpportunity).toInt()
                val _tmpIncubationGift: Int
                _tmpIncubationGift = _stmt4.getLong(_cursorIndexOfIncubationGift).toInt()
                val _tmpWidgetGift: Int
                _tmpWidgetGift = _stmt4.getLong(_cursorIndexOfWidgetGift).toInt()

                // Same positional order as the other PetStatusEntity constructions, which must
                // change together if the entity's parameters change.
                _item_1 = PetStatusEntity(
                    _tmpId, _tmpNickName, _tmpParentName, _tmpSmallWidgetStyle, _tmpSmallWidgetBackground,
                    _tmpMediumWidgetStyle, _tmpMediumWidgetBackground, _tmpLargeWidgetStyle,
                    _tmpLargeWidgetBackground, _tmpHungry, _tmpDirty, _tmpUrination,
                    _tmpIncubationSuccessful, _tmpPetType, _tmpReducedTime, _tmpMakeWish,
                    _tmpLastHungryUpdateTime, _tmpLastDirtyUpdateTime, _tmpLastUrinationUpdateTime,
                    _tmpInstallWidget, _tmpModifyWatchAd, _tmpNormalModifyOpportunity,
                    _tmpIncubationGift, _tmpWidgetGift
                )

                _result.add(_item_1)
            }
            return _result

        } finally {
            _stmt4.close()
        }
    }

    /**
     * Maps rows to PetStatusEntity with the same columns and conversions as invokeForMyWidgetDao3.
     * invoke selects it for kind 3.
     */
    private fun invokeForMyWidgetDao5(_connection: SQLiteConnection): List<Any> {
        var _stmt5 = _connection.prepare(sql)

        try {
            var _argIndex = 1
            for (_item in args) {
                _stmt5.bindText(_argIndex, _item as String)
                _argIndex++
            }
            // The statement's result must contain all 24 column names or getColumnIndexOrThrow
            // throws.
            val _cursorIndexOfId = getColumnIndexOrThrow(_stmt5, "id")
            val _cursorIndexOfNickName = getColumnIndexOrThrow(_stmt5, "nickName")
            val _cursorIndexOfParentName = getColumnIndexOrThrow(_stmt5, "parentName")
            val _cursorIndexOfSmallWidgetStyle = getColumnIndexOrThrow(_stmt5, "smallWidgetStyle")
            val _cursorIndexOfSmallWidgetBackground = getColumnIndexOrThrow(_stmt5, "smallWidgetBackground")
            val _cursorIndexOfMediumWidgetStyle = getColumnIndexOrThrow(_stmt5, "mediumWidgetStyle")
            val _cursorIndexOfMediumWidgetBackground = getColumnIndexOrThrow(_stmt5, "mediumWidgetBackground")
            val _cursorIndexOfLargeWidgetStyle = getColumnIndexOrThrow(_stmt5, "largeWidgetStyle")
            val _cursorIndexOfLargeWidgetBackground = getColumnIndexOrThrow(_stmt5, "largeWidgetBackground")
            val _cursorIndexOfHungry = getColumnIndexOrThrow(_stmt5, "hungry")
            val _cursorIndexOfDirty = getColumnIndexOrThrow(_stmt5, "dirty")
            val _cursorIndexOfUrination = getColumnIndexOrThrow(_stmt5, "urination")
            val _cursorIndexOfIncubationSuccessful = getColumnIndexOrThrow(_stmt5, "incubationSuccessful")
            val _cursorIndexOfPetType = getColumnIndexOrThrow(_stmt5, "petType")
            val _cursorIndexOfReducedTime = getColumnIndexOrThrow(_stmt5, "reducedTime")
            val _cursorIndexOfMakeWish = getColumnIndexOrThrow(_stmt5, "makeWish")
            val _cursorIndexOfLastHungryUpdateTime = getColumnIndexOrThrow(_stmt5, "lastHungryUpdateTime")
            val _cursorIndexOfLastDirtyUpdateTime = getColumnIndexOrThrow(_stmt5, "lastDirtyUpdateTime")
            val _cursorIndexOfLastUrinationUpdateTime = getColumnIndexOrThrow(_stmt5, "lastUrinationUpdateTime")
            val _cursorIndexOfInstallWidget = getColumnIndexOrThrow(_stmt5, "installWidget")
            val _cursorIndexOfModifyWatchAd = getColumnIndexOrThrow(_stmt5, "modifyWatchAd")
            val _cursorIndexOfNormalModifyOpportunity = getColumnIndexOrThrow(_stmt5, "normalModifyOpportunity")
            val _cursorIndexOfIncubationGift = getColumnIndexOrThrow(_stmt5, "incubationGift")
            val _cursorIndexOfWidgetGift = getColumnIndexOrThrow(_stmt5, "widgetGift")
            val _result = ArrayList<PetStatusEntity>()

            while (_stmt5.step()) {
                val _item_1: PetStatusEntity
                val _tmpId: String
                _tmpId = _stmt5.getText(_cursorIndexOfId)
                val _tmpNickName: String
                _tmpNickName = _stmt5.getText(_cursorIndexOfNickName)
                val _tmpParentName: String
                _tmpParentName = _stmt5.getText(_cursorIndexOfParentName)
                val _tmpSmallWidgetStyle: String
                _tmpSmallWidgetStyle = _stmt5.getText(_cursorIndexOfSmallWidgetStyle)
                val _tmpSmallWidgetBackground: String
                _tmpSmallWidgetBackground = _stmt5.getText(_cursorIndexOfSmallWidgetBackground)
                val _tmpMediumWidgetStyle: String
                _tmpMediumWidgetStyle = _stmt5.getText(_cursorIndexOfMediumWidgetStyle)
                val _tmpMediumWidgetBackground: String
                _tmpMediumWidgetBackground = _stmt5.getText(_cursorIndexOfMediumWidgetBackground)
                val _tmpLargeWidgetStyle: String
                _tmpLargeWidgetStyle = _stmt5.getText(_cursorIndexOfLargeWidgetStyle)
                val _tmpLargeWidgetBackground: String
                _tmpLargeWidgetBackground = _stmt5.getText(_cursorIndexOfLargeWidgetBackground)
                val _tmpHungry: Int
                _tmpHungry = _stmt5.getLong(_cursorIndexOfHungry).toInt()
                val _tmpDirty: Int
                _tmpDirty = _stmt5.getLong(_cursorIndexOfDirty).toInt()
                val _tmpUrination: Int
                _tmpUrination = _stmt5.getLong(_cursorIndexOfUrination).toInt()
                val _tmpIncubationSuccessful: Int
                _tmpIncubationSuccessful = _stmt5.getLong(_cursorIndexOfIncubationSuccessful).toInt()
                val _tmpPetType: Int
                _tmpPetType = _stmt5.getLong(_cursorIndexOfPetType).toInt()
                val _tmpReducedTime: Long
                _tmpReducedTime = _stmt5.getLong(_cursorIndexOfReducedTime)
                val _tmpMakeWish: Int
                _tmpMakeWish = _stmt5.getLong(_cursorIndexOfMakeWish).toInt()
                val _tmpLastHungryUpdateTime: Long
                _tmpLastHungryUpdateTime = _stmt5.getLong(_cursorIndexOfLastHungryUpdateTime)
                val _tmpLastDirtyUpdateTime: Long
                _tmpLastDirtyUpdateTime = _stmt5.getLong(_cursorIndexOfLastDirtyUpdateTime)
                val _tmpLastUrinationUpdateTime: Long
                _tmpLastUrinationUpdateTime = _stmt5.getLong(_cursorIndexOfLastUrinationUpdateTime)
                val _tmpInstallWidget: Int
                _tmpInstallWidget = _stmt5.getLong(_cursorIndexOfInstallWidget).toInt()
                val _tmpModifyWatchAd: Int
                _tmpModifyWatchAd = _stmt5.getLong(_cursorIndexOfModifyWatchAd).toInt()
                val _tmpNormalModifyOpportunity: Int
                _tmpNormalModifyOpportunity = _stmt5.getLong(_cursorIndexOfNormalModifyOpportunity).toInt()
                val _tmpIncubationGift: Int
                _tmpIncubationGift = _stmt5.getLong(_cursorIndexOfIncubationGift).toInt()
                val _tmpWidgetGift: Int
                _tmpWidgetGift = _stmt5.getLong(_cursorIndexOfWidgetGift).toInt()

                // The argument order matches the constructor calls in invokeForMyWidgetDao3 and
                // invokeForMyWidgetDao4.
                _item_1 = PetStatusEntity(
                    _tmpId, _tmpNickName, _tmpParentName, _tmpSmallWidgetStyle, _tmpSmallWidgetBackground,
                    _tmpMediumWidgetStyle, _tmpMediumWidgetBackground, _tmpLargeWidgetStyle,
                    _tmpLargeWidgetBackground, _tmpHungry, _tmpDirty, _tmpUrination,
                    _tmpIncubationSuccessful, _tmpPetType, _tmpReducedTime, _tmpMakeWish,
                    _tmpLastHungryUpdateTime, _tmpLastDirtyUpdateTime, _tmpLastUrinationUpdateTime,
                    _tmpInstallWidget, _tmpModifyWatchAd, _tmpNormalModifyOpportunity,
                    _tmpIncubationGift, _tmpWidgetGift
                )

                _result.add(_item_1)
            }
            return _result

        } finally {
            _stmt5.close()
        }
    }

    /**
     * Binds every arg as text and turns each row into a PetGoodsEntity from five named columns.
     * invoke selects it for kind 4.
     */
    private fun invokeForPetGoodsDao1(_connection: SQLiteConnection): List<Any> {
        var _stmt6 = _connection.prepare(sql)

        try {
            var _argIndex = 1
            for (_item in args) {
                _stmt6.bindText(_argIndex, _item as String)
                _argIndex++
            }
            // The SQL must return key, name, level, thumbUrl and style, or a lookup throws before
            // any row is read.
            val _cursorIndexOfKey = getColumnIndexOrThrow(_stmt6, "key")
            val _cursorIndexOfName = getColumnIndexOrThrow(_stmt6, "name")
            val _cursorIndexOfLevel = getColumnIndexOrThrow(_stmt6, "level")
            val _cursorIndexOfThumbUrl = getColumnIndexOrThrow(_stmt6, "thumbUrl")
            val _cursorIndexOfStyle = getColumnIndexOrThrow(_stmt6, "style")
            val _result = ArrayList<PetGoodsEntity>()

            while (_stmt6.step()) {
                val _item_1: PetGoodsEntity
                // Unlike the other entities, PetGoodsEntity is built with no arguments and then
                // filled by assigning properties one at a time.
                _item_1 = PetGoodsEntity()

                var _tmpKey: String
                _tmpKey = _stmt6.getText(_cursorIndexOfKey)
                _item_1.key = _tmpKey

                var _tmpName: String
                _tmpName = _stmt6.getText(_cursorIndexOfName)
                _item_1.name = _tmpName

                var _tmpLevel: Int
                // level and style are narrowed from Long to Int in the same way as the other
                // integer columns.
                _tmpLevel = _stmt6.getLong(_cursorIndexOfLevel).toInt()
                _item_1.level = _tmpLevel

                var _tmpThumbUrl: String
                _tmpThumbUrl = _stmt6.getText(_cursorIndexOfThumbUrl)
                _item_1.thumbUrl = _tmpThumbUrl

                var _tmpStyle: Int
                _tmpStyle = _stmt6.getLong(_cursorIndexOfStyle).toInt()
                _item_1.style = _tmpStyle

                _result.add(_item_1)
            }
            return _result

        } finally {
            // The statement is released here whether the loop finished or threw.
            _stmt6.close()
        }
    }

    /**
     * Dispatches on kind: 0 runs the integer-binding write and returns Unit, 1 gives
     * MyWidgetEntity rows, 2 and 3 give PetStatusEntity rows through invokeForMyWidgetDao3 and
     * invokeForMyWidgetDao5, 4 gives PetGoodsEntity rows, and every other value falls back to
     * invokeForMyWidgetDao4.
     */
    override fun invoke(_connection: SQLiteConnection): Any {
        // The kind numbers do not follow the method name suffixes: kind 0 calls
        // invokeForMyWidgetDao2, and kind 1 calls invokeForMyWidgetDao1.
        when(kind) {
            0 -> return invokeForMyWidgetDao2(_connection)
            1 -> return invokeForMyWidgetDao1(_connection)
            2 -> return invokeForMyWidgetDao3(_connection)
            3 -> return invokeForMyWidgetDao5(_connection)
            4 -> return invokeForPetGoodsDao1(_connection)

            else -> return invokeForMyWidgetDao4(_connection)
        }
    }
}
