/*
 * Implements one callback object whose behavior depends on the integer it was built with. invoke
 * casts its single argument to whatever type that case needs and returns that case's result.
 * Indexes 14 and 15 show a long toast. Index 17 formats a map entry, indexes 19 and 20 read from
 * an already prepared SQLite statement, and indexes 21 and 22 inspect a HomeCenterControllerModel.
 * Indexes 23 to 28, and every index not listed, run SELECT * on one table over a SQLiteConnection
 * and map each row into an entity list. Each of those queries closes its statement in a finally
 * block, and index is the only state an instance holds.
 */
package app.callbacks3

import android.content.Context
import android.widget.Toast
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.converters.JsonUtil
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetGoodsEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.model.DiyIconPackList
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerType

class ResultMapper(@JvmField val index: Int) : (Any?) -> Any? {

    /**
     * The owner argument is discarded, and only index is kept, so instances built with either
     * constructor behave the same.
     */
    constructor(owner: Any?, index: Int) : this(index)

    /**
     * Dispatch depends only on index, and any value with no branch of its own reaches the else
     * branch at the bottom. A wrong argument type for the chosen case fails at the cast with a
     * ClassCastException before any work is done.
     */
    override fun invoke(p: Any?): Any? = when (index) {
        // show() returns Unit, so both toast cases return Unit to the caller; p must be a Context
        // such as an Activity.
        14 -> Toast.makeText(p as Context, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show()
        // This case is identical to 14, so either index produces the same toast.
        15 -> Toast.makeText(p as Context, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show()
        // Both key and value must be non-null Strings, or the cast throws; for example, an entry
        // with key "lang" and value "en" yields "lang=en".
        17 -> (p as Map.Entry<*, *>).run { (key as String) + "=" + (value as String) }

        // Advances the statement by one row and returns the Boolean from step(): true when a row
        // is available, false when the statement is finished.
        19 -> (p as SQLiteStatement).step()
        // The statement is read here but never closed, so closing it stays with the caller that
        // prepared it.
        20 -> (p as SQLiteStatement).let { statement ->
            buildList {
                // Each successful step() adds one element, so a query with no rows returns an
                // empty list.
                while (statement.step()) {
                    // Only column 0 is read, as a Long narrowed with toInt(); a value above
                    // Int.MAX_VALUE keeps only its low 32 bits.
                    add(statement.getLong(0).toInt())
                }
            }
        }

        // Returns true only when the model's type is exactly DIY_LAUNCH_APP; every other type
        // gives false.
        21 -> (p as HomeCenterControllerModel).type == HomeCenterControllerType.DIY_LAUNCH_APP
        // Yields the package name, or null when it is null, empty or whitespace only; for example,
        // "  " maps to null.
        22 -> (p as HomeCenterControllerModel).appPackageName
            ?.takeUnless { it.isBlank() }
        // Returns every row of appWidgets as an ArrayList of AppWidgetEntity, in the order SQLite
        // returns them, since the query has no ORDER BY.
        23 -> (p as SQLiteConnection).let { connection ->
            val statement = connection.prepare("\n        SELECT *\n        FROM appWidgets\n        ")
            try {
                // Column positions are looked up by name once, before the loop, so the column
                // order produced by SELECT * does not matter. A missing column throws before any
                // row is read.
                val appWidgetIdIndex = getColumnIndexOrThrow(statement, "appWidgetId")
                val sourceKeyIndex = getColumnIndexOrThrow(statement, "source_key")
                val positionIndex = getColumnIndexOrThrow(statement, "position")
                val sizeIndex = getColumnIndexOrThrow(statement, "size")
                val typeIndex = getColumnIndexOrThrow(statement, "type")
                val flipIndex = getColumnIndexOrThrow(statement, "flipInterval")
                val picListIndex = getColumnIndexOrThrow(statement, "picList")
                val watermarkedIndex = getColumnIndexOrThrow(statement, "watermarked")
                ArrayList<AppWidgetEntity>().also { entities ->
                    while (statement.step()) {
                        // The integer columns are read as Long and narrowed to Int to fit the
                        // entity's constructor parameters.
                        val appWidgetId = statement.getLong(appWidgetIdIndex).toInt()
                        // sourceKey is read without an isNull check, unlike the nullable columns
                        // in the other queries.
                        val sourceKey = statement.getText(sourceKeyIndex)
                        val position = statement.getLong(positionIndex).toInt()
                        val size = statement.getLong(sizeIndex).toInt()
                        val type = statement.getLong(typeIndex).toInt()
                        val flip = statement.getLong(flipIndex).toInt()
                        // picList is stored as JSON text and turned into a list by JsonUtil.
                        val picList = JsonUtil.fromJsonList(statement.getText(picListIndex))
                        // watermarked is stored as an integer, and any nonzero value becomes true;
                        // for example, 1 gives true and 0 gives false.
                        val watermarked = statement.getLong(watermarkedIndex).toInt() != 0
                        entities.add(
                            AppWidgetEntity(appWidgetId, sourceKey, position, size, type, flip, picList, watermarked)
                        )
                    }
                }
            } finally {
                // Closing in finally releases the statement even when a column lookup, JSON
                // parsing or entity construction throws partway through.
                statement.close()
            }
        }

        // Returns diyIconPack rows ordered by _key descending, so, if _key holds text, "b2" comes
        // before "a9".
        24 -> (p as SQLiteConnection).let { connection ->
            val statement = connection.prepare("\n        SELECT *\n        FROM diyIconPack\n        Order by _key DESC\n        ")
            try {
                val keyIndex = getColumnIndexOrThrow(statement, "_key")
                val packIndex = getColumnIndexOrThrow(statement, "pack")
                ArrayList<DiyIconPackEntity>().also { entities ->
                    while (statement.step()) {
                        val key = statement.getText(keyIndex)
                        (if (statement.isNull(packIndex)) null else statement.getText(packIndex))
                            .let {
                                if (it == null) return@let null
                                // A new Gson instance parses each non-null row into
                                // DiyIconPackList. Malformed JSON makes Gson throw, which ends the
                                // whole read, but the finally block still closes the statement.
                                return@let Gson().fromJson(it, DiyIconPackList::class.java)
                            }
                            .let { pack ->
                                entities.add(DiyIconPackEntity(key, pack))
                            }
                    }
                }
            } finally {
                statement.close()
            }
        }

        // Returns every row of favoriteRes as FavoriteResEntity. Most text columns are nullable,
        // while key and the three integer columns are read directly.
        25 -> (p as SQLiteConnection).let { connection ->
            val statement = connection.prepare("\n        SELECT *\n        FROM favoriteRes\n        ")
            try {
                val keyIndex = getColumnIndexOrThrow(statement, "key")
                val packageUrlIndex = getColumnIndexOrThrow(statement, "packageUrl")
                val thumbIndex = getColumnIndexOrThrow(statement, "thumb")
                val previewLongIndex = getColumnIndexOrThrow(statement, "previewLong")
                val previewShortIndex = getColumnIndexOrThrow(statement, "previewShort")
                val previewSmallIndex = getColumnIndexOrThrow(statement, "previewSmall")
                val previewLargerIndex = getColumnIndexOrThrow(statement, "previewLarger")
                val isFreeIndex = getColumnIndexOrThrow(statement, "isFree")
                val typeIndex = getColumnIndexOrThrow(statement, "type")
                val widgetTypeIndex = getColumnIndexOrThrow(statement, "widgetType")
                val storageKeyIndex = getColumnIndexOrThrow(statement, "storageKey")
                val controlCenterThumbIndex = getColumnIndexOrThrow(statement, "controlCenterThumb")
                val livewallaperThumbIndex = getColumnIndexOrThrow(statement, "livewallaperThumb")
                val themeThumbIndex = getColumnIndexOrThrow(statement, "themeThumb")
                ArrayList<FavoriteResEntity>().also { entities ->
                    while (statement.step()) {
                        val key =
                            statement.getText(keyIndex)
                        // Each nullable text column is checked with isNull before getText, so a
                        // NULL cell becomes a Kotlin null rather than being read as text.
                        val packageUrl =
                            (if (statement.isNull(packageUrlIndex)) null else statement.getText(packageUrlIndex))
                        // The thumb column is stored under the local name previewImage and passed
                        // in that constructor position.
                        val previewImage =
                            (if (statement.isNull(thumbIndex)) null else statement.getText(thumbIndex))
                        val previewLong =
                            (if (statement.isNull(previewLongIndex)) null else statement.getText(previewLongIndex))
                        val previewShort =
                            (if (statement.isNull(previewShortIndex)) null else statement.getText(previewShortIndex))
                        val previewSmall =
                            (if (statement.isNull(previewSmallIndex)) null else statement.getText(previewSmallIndex))
                        val previewLarger =
                            (if (statement.isNull(previewLargerIndex)) null else statement.getText(previewLargerIndex))
                        // isFree, type and widgetType are read without a null check, narrowed from
                        // Long to Int.
                        val isFree =
                            statement.getLong(isFreeIndex).toInt()
                        val type =
                            statement.getLong(typeIndex).toInt()
                        val widgetType =
                            statement.getLong(widgetTypeIndex).toInt()
                        val storageKey =
                            (if (statement.isNull(storageKeyIndex)) null else statement.getText(storageKeyIndex))
                        val controlCenterThumb =
                            (if (statement.isNull(controlCenterThumbIndex)) null else statement.getText(controlCenterThumbIndex))
                        val livewallaperThumb =
                            (if (statement.isNull(livewallaperThumbIndex)) null else statement.getText(livewallaperThumbIndex))
                        val themeThumb =
                            (if (statement.isNull(themeThumbIndex)) null else statement.getText(themeThumbIndex))
                        // The arguments are positional, so their order must match the
                        // FavoriteResEntity constructor exactly; swapping two String arguments
                        // would compile but store the values in the wrong fields.
                        entities.add(
                            FavoriteResEntity(
                                key, packageUrl, previewImage,
                                previewLong, previewShort, previewSmall, previewLarger,
                                isFree, type, widgetType,
                                storageKey, controlCenterThumb, livewallaperThumb, themeThumb
                            )
                        )
                    }
                }
            } finally {
                statement.close()
            }
        }

        // Returns every row of petGoods. Each entity is built with its no-argument constructor and
        // then filled through property setters.
        26 -> (p as SQLiteConnection).let { connection ->
            val statement = connection.prepare("\n        SELECT *\n        FROM petGoods\n        ")
            try {
                val keyIndex = getColumnIndexOrThrow(statement, "key")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val levelIndex = getColumnIndexOrThrow(statement, "level")
                val thumbUrlIndex = getColumnIndexOrThrow(statement, "thumbUrl")
                val styleIndex = getColumnIndexOrThrow(statement, "style")
                ArrayList<PetGoodsEntity>().also { entities ->
                    while (statement.step()) {
                        // The also block assigns all five fields before the entity is added, so no
                        // partially filled entity enters the list.
                        PetGoodsEntity().also {
                            it.key = statement.getText(keyIndex)
                            it.name = statement.getText(nameIndex)
                            it.level = statement.getLong(levelIndex).toInt()
                            it.thumbUrl = statement.getText(thumbUrlIndex)
                            it.style = statement.getLong(styleIndex).toInt()
                        }.let { entities.add(it) }
                    }
                }
            } finally {
                statement.close()
            }
        }

        // Returns every row of petStatus. All 24 column positions are resolved before the loop and
        // passed positionally to PetStatusEntity.
        27 -> (p as SQLiteConnection).let { connection ->
            val statement = connection.prepare("\n        SELECT *\n        FROM petStatus\n        ")
            try {
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val nickNameIndex = getColumnIndexOrThrow(statement, "nickName")
                val parentNameIndex = getColumnIndexOrThrow(statement, "parentName")
                val smallWidgetStyleIndex = getColumnIndexOrThrow(statement, "smallWidgetStyle")
                val smallWidgetBackgroundIndex = getColumnIndexOrThrow(statement, "smallWidgetBackground")
                val mediumWidgetStyleIndex = getColumnIndexOrThrow(statement, "mediumWidgetStyle")
                val mediumWidgetBackgroundIndex = getColumnIndexOrThrow(statement, "mediumWidgetBackground")
                val largeWidgetStyleIndex = getColumnIndexOrThrow(statement, "largeWidgetStyle")
                val largeWidgetBackgroundIndex = getColumnIndexOrThrow(statement, "largeWidgetBackground")
                val hungryIndex = getColumnIndexOrThrow(statement, "hungry")
                val dirtyIndex = getColumnIndexOrThrow(statement, "dirty")
                val urinationIndex = getColumnIndexOrThrow(statement, "urination")
                val incubationSuccessfulIndex = getColumnIndexOrThrow(statement, "incubationSuccessful")
                val petTypeIndex = getColumnIndexOrThrow(statement, "petType")
                val reducedTimeIndex = getColumnIndexOrThrow(statement, "reducedTime")
                val makeWishIndex = getColumnIndexOrThrow(statement, "makeWish")
                val lastHungryUpdateTimeIndex = getColumnIndexOrThrow(statement, "lastHungryUpdateTime")
                val lastDirtyUpdateTimeIndex = getColumnIndexOrThrow(statement, "lastDirtyUpdateTime")
                val lastUrinationUpdateTimeIndex = getColumnIndexOrThrow(statement, "lastUrinationUpdateTime")
                val installWidgetIndex = getColumnIndexOrThrow(statement, "installWidget")
                val modifyWatchAdIndex = getColumnIndexOrThrow(statement, "modifyWatchAd")
                val normalModifyOpportunityIndex = getColumnIndexOrThrow(statement, "normalModifyOpportunity")
                val incubationGiftIndex = getColumnIndexOrThrow(statement, "incubationGift")
                val widgetGiftIndex = getColumnIndexOrThrow(statement, "widgetGift")
                ArrayList<PetStatusEntity>().also { entities ->
                    while (statement.step()) {
                        // The nine text columns, from id through largeWidgetBackground, are read
                        // without isNull checks.
                        val id = statement.getText(idIndex)
                        val nickName = statement.getText(nickNameIndex)
                        val parentName = statement.getText(parentNameIndex)
                        val smallWidgetStyle = statement.getText(smallWidgetStyleIndex)
                        val smallWidgetBackground = statement.getText(smallWidgetBackgroundIndex)
                        val mediumWidgetStyle = statement.getText(mediumWidgetStyleIndex)
                        val mediumWidgetBackground = statement.getText(mediumWidgetBackgroundIndex)
                        val largeWidgetStyle = statement.getText(largeWidgetStyleIndex)
                        val largeWidgetBackground = statement.getText(largeWidgetBackgroundIndex)
                        val hungry = statement.getLong(hungryIndex).toInt()
                        val dirty = statement.getLong(dirtyIndex).toInt()
                        val urination = statement.getLong(urinationIndex).toInt()
                        val incubationSuccessful = statement.getLong(incubationSuccessfulIndex).toInt()
                        // The petType column is read into the local named style and passed in that
                        // constructor position.
                        val style = statement.getLong(petTypeIndex).toInt()
                        // reducedTime and the three last...UpdateTime columns stay Long, while the
                        // other integer columns are narrowed to Int.
                        val reducedTime = statement.getLong(reducedTimeIndex)
                        val makeWish = statement.getLong(makeWishIndex).toInt()
                        val lastHungryUpdateTime = statement.getLong(lastHungryUpdateTimeIndex)
                        val lastDirtyUpdateTime = statement.getLong(lastDirtyUpdateTimeIndex)
                        val lastUrinationUpdateTime = statement.getLong(lastUrinationUpdateTimeIndex)
                        // Two columns are renamed locally: installWidget becomes isOption and
                        // modifyWatchAd becomes watchAd. Their positions in the constructor call
                        // decide where they are stored.
                        val isOption = statement.getLong(installWidgetIndex).toInt()
                        val watchAd = statement.getLong(modifyWatchAdIndex).toInt()
                        val normalModifyOpportunity = statement.getLong(normalModifyOpportunityIndex).toInt()
                        val incubationGift = statement.getLong(incubationGiftIndex).toInt()
                        val widgetGift = statement.getLong(widgetGiftIndex).toInt()
                        entities.add(
                            PetStatusEntity(
                                id, nickName, parentName,
                                smallWidgetStyle, smallWidgetBackground,
                                mediumWidgetStyle, mediumWidgetBackground,
                                largeWidgetStyle, largeWidgetBackground,
                                hungry, dirty, urination,
                                incubationSuccessful, style,
                                reducedTime, makeWish, lastHungryUpdateTime,
                                lastDirtyUpdateTime, lastUrinationUpdateTime,
                                isOption, watchAd, normalModifyOpportunity,
                                incubationGift, widgetGift
                            )
                        )
                    }
                }
            } finally {
                statement.close()
            }
        }

        // Returns every row of petBackground, using the same no-argument constructor and setter
        // pattern as petGoods.
        28 -> (p as SQLiteConnection).let { connection ->
            val statement = connection.prepare("\n        SELECT *\n        FROM petBackground\n        ")
            try {
                val keyIndex = getColumnIndexOrThrow(statement, "key")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val levelIndex = getColumnIndexOrThrow(statement, "level")
                val bgPetIndex = getColumnIndexOrThrow(statement, "bgPet")
                val bgCarpetIndex = getColumnIndexOrThrow(statement, "bgCarpet")
                ArrayList<PetBackgroundEntity>().also { entities ->
                    while (statement.step()) {
                        PetBackgroundEntity().also {
                            it.key = statement.getText(keyIndex)
                            it.name = statement.getText(nameIndex)
                            // level is narrowed from Long to Int, and the other four fields are
                            // read as text without null checks.
                            it.level = statement.getLong(levelIndex).toInt()
                            it.bgPet = statement.getText(bgPetIndex)
                            it.bgCarpet = statement.getText(bgCarpetIndex)
                        }.let { entities.add(it) }
                    }
                }
            } finally {
                statement.close()
            }
        }

        else -> (p as SQLiteConnection).let { connection ->
            val statement = connection.prepare("\n        SELECT *\n        FROM petWidgetBackground\n        ")
            // Any index without its own branch, such as 0 or 18, ends up here, so its argument
            // must be a SQLiteConnection. The branch returns every row of petWidgetBackground.
            try {
                val keyIndex = getColumnIndexOrThrow(statement, "key")
                val nameIndex = getColumnIndexOrThrow(statement, "name")
                val levelIndex = getColumnIndexOrThrow(statement, "level")
                val smallIndex = getColumnIndexOrThrow(statement, "small")
                val mediumIndex = getColumnIndexOrThrow(statement, "medium")
                val largeIndex = getColumnIndexOrThrow(statement, "large")
                ArrayList<PetWidgetBackgroundEntity>().also { entities ->
                    while (statement.step()) {
                        // Each entity gets key, name, level and the three size-specific text
                        // fields before it is added to the list.
                        PetWidgetBackgroundEntity().also {
                            it.key = statement.getText(keyIndex)
                            it.name = statement.getText(nameIndex)
                            it.level = statement.getLong(levelIndex).toInt()
                            it.small = statement.getText(smallIndex)
                            it.medium = statement.getText(mediumIndex)
                            it.large = statement.getText(largeIndex)
                        }.let { entities.add(it) }
                    }
                }
            } finally {
                // As in the other query branches, the statement is closed in finally whether the
                // loop completes or throws.
                statement.close()
            }
        }
    }

}
