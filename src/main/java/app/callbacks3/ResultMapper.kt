package app.callbacks3

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import billing.BillingManager
import com.google.android.gms.appset.AppSetIdInfo
import com.google.gson.Gson
import com.inmobi.media.B1_2
import com.inmobi.media.I2_2
import com.inmobi.media.Jh_2
import com.inmobi.media.Lg_2
import com.inmobi.media.Se_2
import com.inmobi.media.Vg_2
import com.inmobi.media.Wg_2
import com.inmobi.media.Wj
import com.inmobi.media.ci
import com.inmobi.media.d6_2
import com.inmobi.media.ki
import com.inmobi.media.r7_2
import com.inmobi.media.w3_2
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
import com.elbelix.widget.wallpaper.centercontroller.views.HomeCenterControllerView
import converters.ListConverters
import io.bidmachine.e0_2
import org.json.JSONObject
import resources.AppStrings
import theme.NotificationPermission

/**
 * A single function object whose behaviour is chosen by index. Each branch casts p to the type it
 * expects, so passing the wrong type throws ClassCastException. Any index not listed, including
 * negative ones, falls through to the petWidgetBackground query.
 */
class ResultMapper(@JvmField val index: Int) : (Any?) -> Any? {

    /**
     * The owner argument is ignored; only index is kept.
     */
    constructor(owner: Any?, index: Int) : this(index)

    override fun invoke(p: Any?): Any? = when (index) {
        0 -> B1_2.a(p as AppSetIdInfo)
        1 -> Jh_2.a(p as I2_2)
        2 -> Lg_2.a(p as String)
        3 -> Lg_2.b(p as String)
        4 -> Se_2.a(p as Map.Entry<Any?, Any?>)
        5 -> Vg_2.a(p as Wg_2)
        6 -> Wj.a(p as I2_2)
        7 -> ci.b(p as ki)
        8 -> ci.a(p as ki)
        9 -> ci.c(p as ki)
        10 -> ci.a(p as JSONObject)
        11 -> d6_2.a(p as Int)
        12 -> r7_2.a(p as ci)
        13 -> w3_2.a(p as I2_2)
        14 -> Toast.makeText(p as Context, AppStrings.set_fail, Toast.LENGTH_LONG).show()
        15 -> Toast.makeText(p as Context, AppStrings.set_fail, Toast.LENGTH_LONG).show()
        // Returns false when there is no center controller, when its view is not visible, or when
        // either overlay is showing. Otherwise it returns true unless the touch lands on a child
        // that is not clickable.
        16 -> (p as MotionEvent)
            .let { event ->
                val centerController = NotificationPermission.centerController ?: return@let false
                // The view is re-cast on the next lines; both casts assume lazyDispatcher is a
                // HomeCenterControllerView.
                if ((centerController.renderer.lazyDispatcher as HomeCenterControllerView).visibility != View.VISIBLE) return@let false
                val topOpenView = centerController.topOverlay
                if (topOpenView?.visibility == View.VISIBLE) return@let false
                val bottomOpenView = centerController.bottomOverlay
                if (bottomOpenView?.visibility == View.VISIBLE) return@let false
                val dispatcher = (centerController.renderer.lazyDispatcher as HomeCenterControllerView)
                (dispatcher
                    .binding
                    .gridRecycle as RecyclerView)
                    .let { recyclerView ->
                        val location = IntArray(2)
                        // Raw event coordinates are screen-based, so the recycler's screen
                        // position is subtracted. For example, a recycler at (100, 400) and a
                        // touch at raw (150, 420) give the local point (50, 20).
                        recyclerView.getLocationOnScreen(location)
                        val rawX = event.rawX - location[0]
                        val rawY = event.rawY - location[1]

                        // A touch outside the recycler's bounds counts as hitting no child, so it
                        // yields true. The bounds are inclusive at 0 and at width/height.
                        val child = if (rawX < 0 || rawX > recyclerView.width ||
                            rawY < 0 || rawY > recyclerView.height) {
                            null
                        } else {
                            recyclerView.findChildViewUnder(rawX, rawY)
                        }

                        // True when no child is under the touch or the child is clickable.
                        return@let !(child != null && !dispatcher.isChildClickable(child))
                    }
            }

        // Builds "key=value" with both parts as they are; for example the entry ("a", "1") gives
        // "a=1". A non-String key or value throws.
        17 -> (p as Map.Entry<*, *>).run { (key as String) + "=" + (value as String) }

        // Unit is returned explicitly so this branch never yields whatever onResult returns.
        18 -> {
            BillingManager.purchases.onResult(p as Boolean)
            Unit
        }
        // Steps once and returns step()'s Boolean; any further rows are left unread.
        19 -> (p as SQLiteStatement).step()
        // Collects column 0 of every row. toInt keeps only the low 32 bits of the Long, and an
        // empty result gives an empty list.
        20 -> (p as SQLiteStatement).let { statement ->
            buildList {
                while (statement.step()) {
                    add(statement.getLong(0).toInt())
                }
            }
        }

        // True only for the DIY_LAUNCH_APP type.
        21 -> (p as HomeCenterControllerModel).type == HomeCenterControllerType.DIY_LAUNCH_APP
        // Yields null for a null, empty or whitespace-only package name.
        22 -> (p as HomeCenterControllerModel).appPackageName
            ?.takeUnless { it.isBlank() }
        // Column positions are fetched once, before the first step, and reused for every row. The
        // statement is closed in finally, so it is released even if reading or conversion throws.
        23 -> (p as SQLiteConnection).let { connection ->
            val statement = connection.prepare("\n        SELECT *\n        FROM appWidgets\n        ")
            try {
                val appWidgetIdIndex = e0_2.t(statement, "appWidgetId")
                val sourceKeyIndex = e0_2.t(statement, "source_key")
                val positionIndex = e0_2.t(statement, "position")
                val sizeIndex = e0_2.t(statement, "size")
                val typeIndex = e0_2.t(statement, "type")
                val flipIndex = e0_2.t(statement, "flipInterval")
                val picListIndex = e0_2.t(statement, "picList")
                val watermarkedIndex = e0_2.t(statement, "watermarked")
                ArrayList<AppWidgetEntity>().also { entities ->
                    while (statement.step()) {
                        val appWidgetId = statement.getLong(appWidgetIdIndex).toInt()
                        val sourceKey = statement.getText(sourceKeyIndex)
                        val position = statement.getLong(positionIndex).toInt()
                        val size = statement.getLong(sizeIndex).toInt()
                        val type = statement.getLong(typeIndex).toInt()
                        val flip = statement.getLong(flipIndex).toInt()
                        // picList is stored as text and turned into a list by
                        // ListConverters.parseList.
                        val picList = ListConverters.parseList(statement.getText(picListIndex))
                        // Any nonzero stored value reads as true, and only 0 reads as false.
                        val watermarked = statement.getLong(watermarkedIndex).toInt() != 0
                        entities.add(
                            AppWidgetEntity(appWidgetId, sourceKey, position, size, type, flip, picList, watermarked)
                        )
                    }
                }
            } finally {
                statement.close()
            }
        }

        24 -> (p as SQLiteConnection).let { connection ->
            val statement = connection.prepare("\n        SELECT *\n        FROM diyIconPack\n        Order by _key DESC\n        ")
            try {
                val keyIndex = e0_2.t(statement, "_key")
                val packIndex = e0_2.t(statement, "pack")
                ArrayList<DiyIconPackEntity>().also { entities ->
                    while (statement.step()) {
                        val key = statement.getText(keyIndex)
                        (if (statement.isNull(packIndex)) null else statement.getText(packIndex))
                            .let {
                                if (it == null) return@let null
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

        25 -> (p as SQLiteConnection).let { connection ->
            val statement = connection.prepare("\n        SELECT *\n        FROM favoriteRes\n        ")
            try {
                val keyIndex = e0_2.t(statement, "key")
                val packageUrlIndex = e0_2.t(statement, "packageUrl")
                val thumbIndex = e0_2.t(statement, "thumb")
                val previewLongIndex = e0_2.t(statement, "previewLong")
                val previewShortIndex = e0_2.t(statement, "previewShort")
                val previewSmallIndex = e0_2.t(statement, "previewSmall")
                val previewLargerIndex = e0_2.t(statement, "previewLarger")
                val isFreeIndex = e0_2.t(statement, "isFree")
                val typeIndex = e0_2.t(statement, "type")
                val widgetTypeIndex = e0_2.t(statement, "widgetType")
                val storageKeyIndex = e0_2.t(statement, "storageKey")
                val controlCenterThumbIndex = e0_2.t(statement, "controlCenterThumb")
                val livewallaperThumbIndex = e0_2.t(statement, "livewallaperThumb")
                val themeThumbIndex = e0_2.t(statement, "themeThumb")
                ArrayList<FavoriteResEntity>().also { entities ->
                    while (statement.step()) {
                        // key is read without an isNull check, unlike the text columns below it.
                        val key =
                            statement.getText(keyIndex)
                        val packageUrl =
                            (if (statement.isNull(packageUrlIndex)) null else statement.getText(packageUrlIndex))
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
                        // isFree is kept as an Int rather than turned into a Boolean.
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
                        // The constructor arguments are positional, so this order must match
                        // FavoriteResEntity's parameter order.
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

        26 -> (p as SQLiteConnection).let { connection ->
            val statement = connection.prepare("\n        SELECT *\n        FROM petGoods\n        ")
            try {
                val keyIndex = e0_2.t(statement, "key")
                val nameIndex = e0_2.t(statement, "name")
                val levelIndex = e0_2.t(statement, "level")
                val thumbUrlIndex = e0_2.t(statement, "thumbUrl")
                val styleIndex = e0_2.t(statement, "style")
                ArrayList<PetGoodsEntity>().also { entities ->
                    while (statement.step()) {
                        // These entities are built with the no-argument constructor and filled
                        // field by field, so column order does not matter here.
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

        27 -> (p as SQLiteConnection).let { connection ->
            val statement = connection.prepare("\n        SELECT *\n        FROM petStatus\n        ")
            try {
                val idIndex = e0_2.t(statement, "id")
                val nickNameIndex = e0_2.t(statement, "nickName")
                val parentNameIndex = e0_2.t(statement, "parentName")
                val smallWidgetStyleIndex = e0_2.t(statement, "smallWidgetStyle")
                val smallWidgetBackgroundIndex = e0_2.t(statement, "smallWidgetBackground")
                val mediumWidgetStyleIndex = e0_2.t(statement, "mediumWidgetStyle")
                val mediumWidgetBackgroundIndex = e0_2.t(statement, "mediumWidgetBackground")
                val largeWidgetStyleIndex = e0_2.t(statement, "largeWidgetStyle")
                val largeWidgetBackgroundIndex = e0_2.t(statement, "largeWidgetBackground")
                val hungryIndex = e0_2.t(statement, "hungry")
                val dirtyIndex = e0_2.t(statement, "dirty")
                val urinationIndex = e0_2.t(statement, "urination")
                val incubationSuccessfulIndex = e0_2.t(statement, "incubationSuccessful")
                val petTypeIndex = e0_2.t(statement, "petType")
                val reducedTimeIndex = e0_2.t(statement, "reducedTime")
                val makeWishIndex = e0_2.t(statement, "makeWish")
                val lastHungryUpdateTimeIndex = e0_2.t(statement, "lastHungryUpdateTime")
                val lastDirtyUpdateTimeIndex = e0_2.t(statement, "lastDirtyUpdateTime")
                val lastUrinationUpdateTimeIndex = e0_2.t(statement, "lastUrinationUpdateTime")
                val installWidgetIndex = e0_2.t(statement, "installWidget")
                val modifyWatchAdIndex = e0_2.t(statement, "modifyWatchAd")
                val normalModifyOpportunityIndex = e0_2.t(statement, "normalModifyOpportunity")
                val incubationGiftIndex = e0_2.t(statement, "incubationGift")
                val widgetGiftIndex = e0_2.t(statement, "widgetGift")
                ArrayList<PetStatusEntity>().also { entities ->
                    while (statement.step()) {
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
                        // The petType column is passed as the style argument.
                        val style = statement.getLong(petTypeIndex).toInt()
                        // reducedTime and the three last...UpdateTime values stay Long; every
                        // other number is narrowed with toInt.
                        val reducedTime = statement.getLong(reducedTimeIndex)
                        val makeWish = statement.getLong(makeWishIndex).toInt()
                        val lastHungryUpdateTime = statement.getLong(lastHungryUpdateTimeIndex)
                        val lastDirtyUpdateTime = statement.getLong(lastDirtyUpdateTimeIndex)
                        val lastUrinationUpdateTime = statement.getLong(lastUrinationUpdateTimeIndex)
                        // installWidget feeds isOption, and modifyWatchAd feeds watchAd.
                        val isOption = statement.getLong(installWidgetIndex).toInt()
                        val watchAd = statement.getLong(modifyWatchAdIndex).toInt()
                        val normalModifyOpportunity = statement.getLong(normalModifyOpportunityIndex).toInt()
                        val incubationGift = statement.getLong(incubationGiftIndex).toInt()
                        val widgetGift = statement.getLong(widgetGiftIndex).toInt()
                        // The arguments are positional, so the order here must follow
                        // PetStatusEntity's parameters exactly, even where local names differ from
                        // column names.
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

        28 -> (p as SQLiteConnection).let { connection ->
            val statement = connection.prepare("\n        SELECT *\n        FROM petBackground\n        ")
            try {
                val keyIndex = e0_2.t(statement, "key")
                val nameIndex = e0_2.t(statement, "name")
                val levelIndex = e0_2.t(statement, "level")
                val bgPetIndex = e0_2.t(statement, "bgPet")
                val bgCarpetIndex = e0_2.t(statement, "bgCarpet")
                ArrayList<PetBackgroundEntity>().also { entities ->
                    while (statement.step()) {
                        // Built and filled the same way as the petGoods rows: a no-argument
                        // constructor, then field assignment.
                        PetBackgroundEntity().also {
                            it.key = statement.getText(keyIndex)
                            it.name = statement.getText(nameIndex)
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
            // Reached for every index without its own branch. Like the other queries, it fetches
            // column positions once and closes the statement in finally.
            try {
                val keyIndex = e0_2.t(statement, "key")
                val nameIndex = e0_2.t(statement, "name")
                val levelIndex = e0_2.t(statement, "level")
                val smallIndex = e0_2.t(statement, "small")
                val mediumIndex = e0_2.t(statement, "medium")
                val largeIndex = e0_2.t(statement, "large")
                ArrayList<PetWidgetBackgroundEntity>().also { entities ->
                    while (statement.step()) {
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
                statement.close()
            }
        }
    }

}
