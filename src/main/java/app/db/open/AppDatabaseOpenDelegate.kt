package app.db.open

import Z2.P_2
import Z2.Q_2
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase_Impl
import com.moloco.sdk.internal.publisher.F_2
import f3.i_2
import f3.k
import f3.l_2
import h3.a_2
import p5.e_2

/**
 * Creates, drops and validates the tables of the app database (schema version 12).
 */
class AppDatabaseOpenDelegate(
    @JvmField val database: AppDataBase_Impl,
) :
    Q_2(
        12,
        "bf4ef191596474fa2bb31a79c8b78700",
        "49b93d7d346ec74e7588b823b597a806",
    ) {
    // Creates every table and index, then records the schema identity hash.
    public override fun a(connection: a_2) {
        // Every statement uses IF NOT EXISTS, so running this on a file that already holds some of
        // the tables leaves those tables untouched, including any columns that differ from the
        // statement. Such differences show up only when g compares each table.
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `rewardad_unlock_status` (`key` TEXT NOT NULL, `isAdLocked` INTEGER NOT NULL, PRIMARY KEY(`key`))",
        )
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `theme_unlock_status` (`key` TEXT NOT NULL, `isAdLocked` INTEGER NOT NULL, PRIMARY KEY(`key`))",
        )
        // rewards_data is keyed on the text column id, so two rows cannot share an id.
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `rewards_data` (`id` TEXT NOT NULL, `origin` INTEGER NOT NULL, `count` INTEGER NOT NULL, `type` TEXT NOT NULL, `time` INTEGER NOT NULL, `bonus_type` INTEGER NOT NULL, `day` TEXT NOT NULL, `expired_time` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        )
        // AUTOINCREMENT on appWidgetId means SQLite does not reuse an id that was handed out
        // before, even after the row with the highest id is deleted. The same holds for the id
        // columns of myWidget, theme_goods_unlock_status, thanksgivingDailyTask and
        // thanksgivingPrizeRecord.
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `appWidgets` (`appWidgetId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `source_key` TEXT NOT NULL, `position` INTEGER NOT NULL, `size` INTEGER NOT NULL, `type` INTEGER NOT NULL, `flipInterval` INTEGER NOT NULL, `picList` TEXT NOT NULL, `watermarked` INTEGER NOT NULL)",
        )
        // myWidget has the same seven data columns as appWidgets but puts its AUTOINCREMENT key
        // last. The entries built for it in g follow this column order, with id added last.
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `myWidget` (`source_key` TEXT NOT NULL, `position` INTEGER NOT NULL, `size` INTEGER NOT NULL, `type` INTEGER NOT NULL, `flipInterval` INTEGER NOT NULL, `picList` TEXT NOT NULL, `watermarked` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        )
        // This index has to run after the myWidget table exists. Being UNIQUE, it lets no two rows
        // share the same source_key, position and size, so a differing id alone does not make a
        // row distinct. Its name, columns and uniqueness are repeated in the index entry built for
        // myWidget in g, and both must change together.
        e_2.o(
            connection,
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_myWidget_source_key_position_size` ON `myWidget` (`source_key`, `position`, `size`)",
        )
        // pack is the only column in this table without NOT NULL, so a row may hold a key with no
        // pack. In g it is the one column here whose boolean is false.
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `diyIconPack` (`_key` TEXT NOT NULL, `pack` TEXT, PRIMARY KEY(`_key`))",
        )
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `theme_goods_unlock_status` (`source_key` TEXT NOT NULL, `gName` TEXT NOT NULL, `isAdLocked` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        )
        // Each pair of source_key and gName may appear only once, even though each row also gets
        // its own id.
        e_2.o(
            connection,
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_theme_goods_unlock_status_source_key_gName` ON `theme_goods_unlock_status` (`source_key`, `gName`)",
        )
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `pet` (`key` TEXT NOT NULL, `originName` TEXT NOT NULL, `level` INTEGER NOT NULL, `type` INTEGER NOT NULL, `thumbUrl` TEXT NOT NULL, `packageUrl` TEXT NOT NULL, `favoriteFoodKeys` TEXT NOT NULL, PRIMARY KEY(`key`))",
        )
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `petGoods` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, `level` INTEGER NOT NULL, `thumbUrl` TEXT NOT NULL, `style` INTEGER NOT NULL, PRIMARY KEY(`key`))",
        )
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `petStatus` (`id` TEXT NOT NULL, `nickName` TEXT NOT NULL, `parentName` TEXT NOT NULL, `smallWidgetStyle` TEXT NOT NULL, `smallWidgetBackground` TEXT NOT NULL, `mediumWidgetStyle` TEXT NOT NULL, `mediumWidgetBackground` TEXT NOT NULL, `largeWidgetStyle` TEXT NOT NULL, `largeWidgetBackground` TEXT NOT NULL, `hungry` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `urination` INTEGER NOT NULL, `incubationSuccessful` INTEGER NOT NULL, `petType` INTEGER NOT NULL, `reducedTime` INTEGER NOT NULL, `makeWish` INTEGER NOT NULL, `lastHungryUpdateTime` INTEGER NOT NULL, `lastDirtyUpdateTime` INTEGER NOT NULL, `lastUrinationUpdateTime` INTEGER NOT NULL, `installWidget` INTEGER NOT NULL, `modifyWatchAd` INTEGER NOT NULL, `normalModifyOpportunity` INTEGER NOT NULL, `incubationGift` INTEGER NOT NULL, `widgetGift` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        )
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `petUserInfo` (`id` TEXT NOT NULL, `tools` TEXT NOT NULL, `pets` TEXT NOT NULL, `favoritePetName` TEXT NOT NULL, `petBackground` TEXT NOT NULL, `lastTimePropAd` INTEGER NOT NULL, `lastTimeNotification` INTEGER NOT NULL, `vipFoodLeadPropTime` INTEGER NOT NULL, `vipFoodLeadProp12` INTEGER NOT NULL, `vipFoodLeadProp19` INTEGER NOT NULL, `vipCleanLeadPropTime` INTEGER NOT NULL, `vipCleanLeadProp12` INTEGER NOT NULL, `vipCleanLeadProp19` INTEGER NOT NULL, `vipToiletLeadPropTime` INTEGER NOT NULL, `vipToiletLeadProp12` INTEGER NOT NULL, `vipToiletLeadProp19` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        )
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `petWidgetStyle` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, `level` INTEGER NOT NULL, `small` TEXT NOT NULL, `medium` TEXT NOT NULL, `large` TEXT NOT NULL, PRIMARY KEY(`key`))",
        )
        // This table has the same column set as petWidgetStyle, and the two checks in g differ
        // only in table and entity name.
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `petWidgetBackground` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, `level` INTEGER NOT NULL, `small` TEXT NOT NULL, `medium` TEXT NOT NULL, `large` TEXT NOT NULL, PRIMARY KEY(`key`))",
        )
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `petBackground` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, `level` INTEGER NOT NULL, `bgPet` TEXT NOT NULL, `bgCarpet` TEXT NOT NULL, PRIMARY KEY(`key`))",
        )
        // thanksgivingDailyTask is keyed only on id, so nothing stops two rows from having the
        // same time value.
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `thanksgivingDailyTask` (`time` INTEGER NOT NULL, `browseTheme` INTEGER NOT NULL, `openNotification` INTEGER NOT NULL, `shareThemeKit` INTEGER NOT NULL, `installWidget` INTEGER NOT NULL, `installIcon` INTEGER NOT NULL, `saveWallPaper` INTEGER NOT NULL, `installTheme` INTEGER NOT NULL, `entries` INTEGER NOT NULL, `receiveDaily` INTEGER NOT NULL, `firstJumpPrizeList` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        )
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `thanksgivingInstallThemeRecords` (`key` TEXT NOT NULL, `widgetInstallTime` INTEGER NOT NULL, `iconInstallTime` INTEGER NOT NULL, `wallpaperInstallTime` INTEGER NOT NULL, `isTheme` INTEGER NOT NULL, PRIMARY KEY(`key`))",
        )
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `thanksgivingPrizeRecord` (`name` TEXT NOT NULL, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `themeKey` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        )
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `thanksgivingTheme` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, `thumb` TEXT NOT NULL, `previewLong` TEXT NOT NULL, `previewShort` TEXT NOT NULL, `widgetPreview` TEXT NOT NULL, `iconPreview` TEXT NOT NULL, `packageUrl` TEXT NOT NULL, `wallpaper` INTEGER NOT NULL, `widget` INTEGER NOT NULL, `icon` INTEGER NOT NULL, PRIMARY KEY(`key`))",
        )
        // resourceUnlockStatus holds a key and nothing else, so the only state it can carry is
        // whether a key is present.
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `resourceUnlockStatus` (`key` TEXT NOT NULL, PRIMARY KEY(`key`))",
        )
        // Most text columns of favoriteRes allow NULL. Only key, isFree, type and widgetType are
        // NOT NULL, and g marks the same four with true.
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS `favoriteRes` (`key` TEXT NOT NULL, `packageUrl` TEXT, `thumb` TEXT, `previewLong` TEXT, `previewShort` TEXT, `previewSmall` TEXT, `previewLarger` TEXT, `isFree` INTEGER NOT NULL, `type` INTEGER NOT NULL, `widgetType` INTEGER NOT NULL, `storageKey` TEXT, `controlCenterThumb` TEXT, `livewallaperThumb` TEXT, `themeThumb` TEXT, PRIMARY KEY(`key`))",
        )
        // The master table is not in the list dropped by b, so it survives a drop-and-recreate,
        // and its single row is overwritten below.
        e_2.o(
            connection,
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
        )
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row in the master table. The hash
        // written here is the first string passed to the superclass constructor, and the two must
        // stay equal. Any change to a table, column or index in this class has to come with a new
        // hash and a new version number in place of 12.
        e_2.o(
            connection,
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bf4ef191596474fa2bb31a79c8b78700')",
        )
    }

    // Drops every table of the schema.
    public override fun b(connection: a_2) {
        // No separate statements are needed for indices, because SQLite drops a table's indices
        // together with the table. No table references another, so the order of these drops does
        // not matter.
        e_2.o(connection, "DROP TABLE IF EXISTS `rewardad_unlock_status`")
        e_2.o(connection, "DROP TABLE IF EXISTS `theme_unlock_status`")
        e_2.o(connection, "DROP TABLE IF EXISTS `rewards_data`")
        e_2.o(connection, "DROP TABLE IF EXISTS `appWidgets`")
        e_2.o(connection, "DROP TABLE IF EXISTS `myWidget`")
        e_2.o(connection, "DROP TABLE IF EXISTS `diyIconPack`")
        e_2.o(connection, "DROP TABLE IF EXISTS `theme_goods_unlock_status`")
        e_2.o(connection, "DROP TABLE IF EXISTS `pet`")
        e_2.o(connection, "DROP TABLE IF EXISTS `petGoods`")
        e_2.o(connection, "DROP TABLE IF EXISTS `petStatus`")
        e_2.o(connection, "DROP TABLE IF EXISTS `petUserInfo`")
        e_2.o(connection, "DROP TABLE IF EXISTS `petWidgetStyle`")
        e_2.o(connection, "DROP TABLE IF EXISTS `petWidgetBackground`")
        e_2.o(connection, "DROP TABLE IF EXISTS `petBackground`")
        e_2.o(connection, "DROP TABLE IF EXISTS `thanksgivingDailyTask`")
        e_2.o(connection, "DROP TABLE IF EXISTS `thanksgivingInstallThemeRecords`")
        e_2.o(connection, "DROP TABLE IF EXISTS `thanksgivingPrizeRecord`")
        e_2.o(connection, "DROP TABLE IF EXISTS `thanksgivingTheme`")
        e_2.o(connection, "DROP TABLE IF EXISTS `resourceUnlockStatus`")
        e_2.o(connection, "DROP TABLE IF EXISTS `favoriteRes`")
    }

    public override fun c(connection: a_2) {
    }

    public override fun d(connection: a_2) {
        database.s(connection)
    }

    public override fun e(connection: a_2) {
    }

    public override fun f(connection: a_2) {
        F_2.w(connection)
    }

    // Compares each table with the expected schema and reports the first mismatch.
    public override fun g(connection: a_2): P_2 {
        // Each table is checked the same way: build the expected columns, foreign keys and
        // indices, read what the connection holds under the same table name, and compare the two.
        // LinkedHashMap keeps insertion order, so the expected description lists columns in the
        // order they are added here.
        val _columnsRewardadUnlockStatus: MutableMap<String, i_2> = LinkedHashMap()
        // In every column entry the first argument is 1 only for the column that the create
        // statement names as PRIMARY KEY. The fourth is null because no create statement has a
        // DEFAULT clause. The boolean is true exactly for the NOT NULL columns, and the type
        // strings match the create statements.
        _columnsRewardadUnlockStatus.put("key", i_2(1, "key", "TEXT", null, true, 1))
        _columnsRewardadUnlockStatus.put("isAdLocked", i_2(0, "isAdLocked", "INTEGER", null, true, 1))
        // The foreign key sets stay empty for every table because no create statement has a
        // REFERENCES clause.
        val _foreignKeysRewardadUnlockStatus: MutableSet<Any> = mutableSetOf()
        val _indicesRewardadUnlockStatus: MutableSet<k> = mutableSetOf()
        val _infoRewardadUnlockStatus = l_2("rewardad_unlock_status", _columnsRewardadUnlockStatus,
            _foreignKeysRewardadUnlockStatus, _indicesRewardadUnlockStatus)
        val _existingRewardadUnlockStatus = t5.l_2.I(connection, "rewardad_unlock_status")
        // The method returns at the first table that differs, so a file with several mismatches
        // reports only the earliest one in this order, and later tables are not read.
        if (!_infoRewardadUnlockStatus.equals(_existingRewardadUnlockStatus)) {
            // The message names the table, the entity class in parentheses, and then the expected
            // and the found description on separate lines.
            return P_2(0,
    "rewardad_unlock_status(com.live.wallpaper.theme.background.launcher.free.db.entity.RewardAdUnlockStatusEntity).\n" +
    " Expected:\n" + _infoRewardadUnlockStatus + "\n" +
    " Found:\n" + _existingRewardadUnlockStatus, false
            )
        }
        val _columnsThemeUnlockStatus: MutableMap<String, i_2> = LinkedHashMap()
        _columnsThemeUnlockStatus.put("key", i_2(1, "key", "TEXT", null, true, 1))
        _columnsThemeUnlockStatus.put("isAdLocked", i_2(0, "isAdLocked", "INTEGER", null, true, 1))
        val _foreignKeysThemeUnlockStatus: MutableSet<Any> = mutableSetOf()
        val _indicesThemeUnlockStatus: MutableSet<k> = mutableSetOf()
        val _infoThemeUnlockStatus = l_2("theme_unlock_status", _columnsThemeUnlockStatus,
            _foreignKeysThemeUnlockStatus, _indicesThemeUnlockStatus)
        val _existingThemeUnlockStatus = t5.l_2.I(connection, "theme_unlock_status")
        if (!_infoThemeUnlockStatus.equals(_existingThemeUnlockStatus)) {
            return P_2(0,
    "theme_unlock_status(com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeUnlockStatusEntity).\n" +
    " Expected:\n" + _infoThemeUnlockStatus + "\n" +
    " Found:\n" + _existingThemeUnlockStatus, false
            )
        }
        val _columnsRewardsData: MutableMap<String, i_2> = LinkedHashMap()
        _columnsRewardsData.put("id", i_2(1, "id", "TEXT", null, true, 1))
        _columnsRewardsData.put("origin", i_2(0, "origin", "INTEGER", null, true, 1))
        _columnsRewardsData.put("count", i_2(0, "count", "INTEGER", null, true, 1))
        _columnsRewardsData.put("type", i_2(0, "type", "TEXT", null, true, 1))
        _columnsRewardsData.put("time", i_2(0, "time", "INTEGER", null, true, 1))
        _columnsRewardsData.put("bonus_type", i_2(0, "bonus_type", "INTEGER", null, true, 1))
        _columnsRewardsData.put("day", i_2(0, "day", "TEXT", null, true, 1))
        _columnsRewardsData.put("expired_time", i_2(0, "expired_time", "INTEGER", null, true, 1))
        _columnsRewardsData.put("uploaded", i_2(0, "uploaded", "INTEGER", null, true, 1))
        val _foreignKeysRewardsData: MutableSet<Any> = mutableSetOf()
        val _indicesRewardsData: MutableSet<k> = mutableSetOf()
        val _infoRewardsData = l_2("rewards_data", _columnsRewardsData, _foreignKeysRewardsData,
            _indicesRewardsData)
        val _existingRewardsData = t5.l_2.I(connection, "rewards_data")
        if (!_infoRewardsData.equals(_existingRewardsData)) {
            return P_2(0,
    "rewards_data(com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity).\n" +
    " Expected:\n" + _infoRewardsData + "\n" +
    " Found:\n" + _existingRewardsData, false
            )
        }
        val _columnsAppWidgets: MutableMap<String, i_2> = LinkedHashMap()
        _columnsAppWidgets.put("appWidgetId", i_2(1, "appWidgetId", "INTEGER", null, true, 1))
        _columnsAppWidgets.put("source_key", i_2(0, "source_key", "TEXT", null, true, 1))
        _columnsAppWidgets.put("position", i_2(0, "position", "INTEGER", null, true, 1))
        _columnsAppWidgets.put("size", i_2(0, "size", "INTEGER", null, true, 1))
        _columnsAppWidgets.put("type", i_2(0, "type", "INTEGER", null, true, 1))
        _columnsAppWidgets.put("flipInterval", i_2(0, "flipInterval", "INTEGER", null, true, 1))
        _columnsAppWidgets.put("picList", i_2(0, "picList", "TEXT", null, true, 1))
        _columnsAppWidgets.put("watermarked", i_2(0, "watermarked", "INTEGER", null, true, 1))
        val _foreignKeysAppWidgets: MutableSet<Any> = mutableSetOf()
        val _indicesAppWidgets: MutableSet<k> = mutableSetOf()
        val _infoAppWidgets = l_2("appWidgets", _columnsAppWidgets, _foreignKeysAppWidgets,
            _indicesAppWidgets)
        val _existingAppWidgets = t5.l_2.I(connection, "appWidgets")
        if (!_infoAppWidgets.equals(_existingAppWidgets)) {
            return P_2(0,
    "appWidgets(com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity).\n" +
    " Expected:\n" + _infoAppWidgets + "\n" +
    " Found:\n" + _existingAppWidgets, false
            )
        }
        // The entries follow the create statement's column order, with id last and marked 1 as the
        // key.
        val _columnsMyWidget: MutableMap<String, i_2> = LinkedHashMap()
        _columnsMyWidget.put("source_key", i_2(0, "source_key", "TEXT", null, true, 1))
        _columnsMyWidget.put("position", i_2(0, "position", "INTEGER", null, true, 1))
        _columnsMyWidget.put("size", i_2(0, "size", "INTEGER", null, true, 1))
        _columnsMyWidget.put("type", i_2(0, "type", "INTEGER", null, true, 1))
        _columnsMyWidget.put("flipInterval", i_2(0, "flipInterval", "INTEGER", null, true, 1))
        _columnsMyWidget.put("picList", i_2(0, "picList", "TEXT", null, true, 1))
        _columnsMyWidget.put("watermarked", i_2(0, "watermarked", "INTEGER", null, true, 1))
        _columnsMyWidget.put("id", i_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysMyWidget: MutableSet<Any> = mutableSetOf()
        val _indicesMyWidget: MutableSet<k> = mutableSetOf()
        // The column list and the direction list must have the same length, with one direction per
        // indexed column. True marks the index as unique, matching CREATE UNIQUE INDEX.
        _indicesMyWidget.add(k("index_myWidget_source_key_position_size",
            listOf("source_key", "position", "size"), listOf("ASC", "ASC", "ASC"), true))
        val _infoMyWidget = l_2("myWidget", _columnsMyWidget, _foreignKeysMyWidget,
            _indicesMyWidget)
        val _existingMyWidget = t5.l_2.I(connection, "myWidget")
        if (!_infoMyWidget.equals(_existingMyWidget)) {
            return P_2(0,
    "myWidget(com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity).\n" +
    " Expected:\n" + _infoMyWidget + "\n" +
    " Found:\n" + _existingMyWidget, false
            )
        }
        val _columnsDiyIconPack: MutableMap<String, i_2> = LinkedHashMap()
        _columnsDiyIconPack.put("_key", i_2(1, "_key", "TEXT", null, true, 1))
        _columnsDiyIconPack.put("pack", i_2(0, "pack", "TEXT", null, false, 1))
        val _foreignKeysDiyIconPack: MutableSet<Any> = mutableSetOf()
        val _indicesDiyIconPack: MutableSet<k> = mutableSetOf()
        val _infoDiyIconPack = l_2("diyIconPack", _columnsDiyIconPack,
            _foreignKeysDiyIconPack, _indicesDiyIconPack)
        val _existingDiyIconPack = t5.l_2.I(connection, "diyIconPack")
        if (!_infoDiyIconPack.equals(_existingDiyIconPack)) {
            return P_2(0,
    "diyIconPack(com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity).\n" +
    " Expected:\n" + _infoDiyIconPack + "\n" +
    " Found:\n" + _existingDiyIconPack, false
            )
        }
        val _columnsThemeGoodsUnlockStatus: MutableMap<String, i_2> = LinkedHashMap()
        _columnsThemeGoodsUnlockStatus.put("source_key", i_2(0, "source_key", "TEXT", null, true,
                1))
        _columnsThemeGoodsUnlockStatus.put("gName", i_2(0, "gName", "TEXT", null, true, 1))
        _columnsThemeGoodsUnlockStatus.put("isAdLocked", i_2(0, "isAdLocked", "INTEGER", null,
                true, 1))
        _columnsThemeGoodsUnlockStatus.put("id", i_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysThemeGoodsUnlockStatus: MutableSet<Any> = mutableSetOf()
        val _indicesThemeGoodsUnlockStatus: MutableSet<k> = mutableSetOf()
        // As for myWidget, the index has two columns, two directions, and true for UNIQUE. Its
        // name must match the CREATE UNIQUE INDEX statement for this table.
        _indicesThemeGoodsUnlockStatus.add(k("index_theme_goods_unlock_status_source_key_gName",
            listOf("source_key", "gName"), listOf("ASC", "ASC"), true))
        val _infoThemeGoodsUnlockStatus = l_2("theme_goods_unlock_status",
            _columnsThemeGoodsUnlockStatus, _foreignKeysThemeGoodsUnlockStatus,
            _indicesThemeGoodsUnlockStatus)
        val _existingThemeGoodsUnlockStatus = t5.l_2.I(connection, "theme_goods_unlock_status")
        if (!_infoThemeGoodsUnlockStatus.equals(_existingThemeGoodsUnlockStatus)) {
            return P_2(0,
    "theme_goods_unlock_status(com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeGoodsUnlockStatusEntity).\n" +
    " Expected:\n" + _infoThemeGoodsUnlockStatus + "\n" +
    " Found:\n" + _existingThemeGoodsUnlockStatus, false
            )
        }
        val _columnsPet: MutableMap<String, i_2> = LinkedHashMap()
        _columnsPet.put("key", i_2(1, "key", "TEXT", null, true, 1))
        _columnsPet.put("originName", i_2(0, "originName", "TEXT", null, true, 1))
        _columnsPet.put("level", i_2(0, "level", "INTEGER", null, true, 1))
        _columnsPet.put("type", i_2(0, "type", "INTEGER", null, true, 1))
        _columnsPet.put("thumbUrl", i_2(0, "thumbUrl", "TEXT", null, true, 1))
        _columnsPet.put("packageUrl", i_2(0, "packageUrl", "TEXT", null, true, 1))
        _columnsPet.put("favoriteFoodKeys", i_2(0, "favoriteFoodKeys", "TEXT", null, true, 1))
        val _foreignKeysPet: MutableSet<Any> = mutableSetOf()
        val _indicesPet: MutableSet<k> = mutableSetOf()
        val _infoPet = l_2("pet", _columnsPet, _foreignKeysPet, _indicesPet)
        val _existingPet = t5.l_2.I(connection, "pet")
        if (!_infoPet.equals(_existingPet)) {
            return P_2(0,
    "pet(com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity).\n" +
    " Expected:\n" + _infoPet + "\n" +
    " Found:\n" + _existingPet, false
            )
        }
        val _columnsPetGoods: MutableMap<String, i_2> = LinkedHashMap()
        _columnsPetGoods.put("key", i_2(1, "key", "TEXT", null, true, 1))
        _columnsPetGoods.put("name", i_2(0, "name", "TEXT", null, true, 1))
        _columnsPetGoods.put("level", i_2(0, "level", "INTEGER", null, true, 1))
        _columnsPetGoods.put("thumbUrl", i_2(0, "thumbUrl", "TEXT", null, true, 1))
        _columnsPetGoods.put("style", i_2(0, "style", "INTEGER", null, true, 1))
        val _foreignKeysPetGoods: MutableSet<Any> = mutableSetOf()
        val _indicesPetGoods: MutableSet<k> = mutableSetOf()
        val _infoPetGoods = l_2("petGoods", _columnsPetGoods, _foreignKeysPetGoods,
            _indicesPetGoods)
        val _existingPetGoods = t5.l_2.I(connection, "petGoods")
        if (!_infoPetGoods.equals(_existingPetGoods)) {
            return P_2(0,
    "petGoods(com.live.wallpaper.theme.background.launcher.free.db.entity.PetGoodsEntity).\n" +
    " Expected:\n" + _infoPetGoods + "\n" +
    " Found:\n" + _existingPetGoods, false
            )
        }
        val _columnsPetStatus: MutableMap<String, i_2> = LinkedHashMap()
        _columnsPetStatus.put("id", i_2(1, "id", "TEXT", null, true, 1))
        _columnsPetStatus.put("nickName", i_2(0, "nickName", "TEXT", null, true, 1))
        _columnsPetStatus.put("parentName", i_2(0, "parentName", "TEXT", null, true, 1))
        _columnsPetStatus.put("smallWidgetStyle", i_2(0, "smallWidgetStyle", "TEXT", null, true,
                1))
        _columnsPetStatus.put("smallWidgetBackground", i_2(0, "smallWidgetBackground", "TEXT",
                null, true, 1))
        _columnsPetStatus.put("mediumWidgetStyle", i_2(0, "mediumWidgetStyle", "TEXT", null, true,
                1))
        _columnsPetStatus.put("mediumWidgetBackground", i_2(0, "mediumWidgetBackground", "TEXT",
                null, true, 1))
        _columnsPetStatus.put("largeWidgetStyle", i_2(0, "largeWidgetStyle", "TEXT", null, true,
                1))
        _columnsPetStatus.put("largeWidgetBackground", i_2(0, "largeWidgetBackground", "TEXT",
                null, true, 1))
        _columnsPetStatus.put("hungry", i_2(0, "hungry", "INTEGER", null, true, 1))
        _columnsPetStatus.put("dirty", i_2(0, "dirty", "INTEGER", null, true, 1))
        _columnsPetStatus.put("urination", i_2(0, "urination", "INTEGER", null, true, 1))
        _columnsPetStatus.put("incubationSuccessful", i_2(0, "incubationSuccessful", "INTEGER",
                null, true, 1))
        _columnsPetStatus.put("petType", i_2(0, "petType", "INTEGER", null, true, 1))
        _columnsPetStatus.put("reducedTime", i_2(0, "reducedTime", "INTEGER", null, true, 1))
        _columnsPetStatus.put("makeWish", i_2(0, "makeWish", "INTEGER", null, true, 1))
        _columnsPetStatus.put("lastHungryUpdateTime", i_2(0, "lastHungryUpdateTime", "INTEGER",
                null, true, 1))
        _columnsPetStatus.put("lastDirtyUpdateTime", i_2(0, "lastDirtyUpdateTime", "INTEGER",
                null, true, 1))
        _columnsPetStatus.put("lastUrinationUpdateTime", i_2(0, "lastUrinationUpdateTime",
                "INTEGER", null, true, 1))
        _columnsPetStatus.put("installWidget", i_2(0, "installWidget", "INTEGER", null, true, 1))
        _columnsPetStatus.put("modifyWatchAd", i_2(0, "modifyWatchAd", "INTEGER", null, true, 1))
        _columnsPetStatus.put("normalModifyOpportunity", i_2(0, "normalModifyOpportunity",
                "INTEGER", null, true, 1))
        _columnsPetStatus.put("incubationGift", i_2(0, "incubationGift", "INTEGER", null, true, 1))
        _columnsPetStatus.put("widgetGift", i_2(0, "widgetGift", "INTEGER", null, true, 1))
        val _foreignKeysPetStatus: MutableSet<Any> = mutableSetOf()
        val _indicesPetStatus: MutableSet<k> = mutableSetOf()
        val _infoPetStatus = l_2("petStatus", _columnsPetStatus, _foreignKeysPetStatus,
            _indicesPetStatus)
        val _existingPetStatus = t5.l_2.I(connection, "petStatus")
        if (!_infoPetStatus.equals(_existingPetStatus)) {
            return P_2(0,
    "petStatus(com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity).\n" +
    " Expected:\n" + _infoPetStatus + "\n" +
    " Found:\n" + _existingPetStatus, false
            )
        }
        val _columnsPetUserInfo: MutableMap<String, i_2> = LinkedHashMap()
        _columnsPetUserInfo.put("id", i_2(1, "id", "TEXT", null, true, 1))
        _columnsPetUserInfo.put("tools", i_2(0, "tools", "TEXT", null, true, 1))
        _columnsPetUserInfo.put("pets", i_2(0, "pets", "TEXT", null, true, 1))
        _columnsPetUserInfo.put("favoritePetName", i_2(0, "favoritePetName", "TEXT", null, true,
                1))
        _columnsPetUserInfo.put("petBackground", i_2(0, "petBackground", "TEXT", null, true, 1))
        _columnsPetUserInfo.put("lastTimePropAd", i_2(0, "lastTimePropAd", "INTEGER", null, true,
                1))
        _columnsPetUserInfo.put("lastTimeNotification", i_2(0, "lastTimeNotification", "INTEGER",
                null, true, 1))
        _columnsPetUserInfo.put("vipFoodLeadPropTime", i_2(0, "vipFoodLeadPropTime", "INTEGER",
                null, true, 1))
        _columnsPetUserInfo.put("vipFoodLeadProp12", i_2(0, "vipFoodLeadProp12", "INTEGER", null,
                true, 1))
        _columnsPetUserInfo.put("vipFoodLeadProp19", i_2(0, "vipFoodLeadProp19", "INTEGER", null,
                true, 1))
        _columnsPetUserInfo.put("vipCleanLeadPropTime", i_2(0, "vipCleanLeadPropTime", "INTEGER",
                null, true, 1))
        _columnsPetUserInfo.put("vipCleanLeadProp12", i_2(0, "vipCleanLeadProp12", "INTEGER", null,
                true, 1))
        _columnsPetUserInfo.put("vipCleanLeadProp19", i_2(0, "vipCleanLeadProp19", "INTEGER", null,
                true, 1))
        _columnsPetUserInfo.put("vipToiletLeadPropTime", i_2(0, "vipToiletLeadPropTime", "INTEGER",
                null, true, 1))
        _columnsPetUserInfo.put("vipToiletLeadProp12", i_2(0, "vipToiletLeadProp12", "INTEGER",
                null, true, 1))
        _columnsPetUserInfo.put("vipToiletLeadProp19", i_2(0, "vipToiletLeadProp19", "INTEGER",
                null, true, 1))
        val _foreignKeysPetUserInfo: MutableSet<Any> = mutableSetOf()
        val _indicesPetUserInfo: MutableSet<k> = mutableSetOf()
        val _infoPetUserInfo = l_2("petUserInfo", _columnsPetUserInfo, _foreignKeysPetUserInfo,
            _indicesPetUserInfo)
        val _existingPetUserInfo = t5.l_2.I(connection, "petUserInfo")
        if (!_infoPetUserInfo.equals(_existingPetUserInfo)) {
            return P_2(0,
    "petUserInfo(com.live.wallpaper.theme.background.launcher.free.db.entity.PetUserInfoEntity).\n" +
    " Expected:\n" + _infoPetUserInfo + "\n" +
    " Found:\n" + _existingPetUserInfo, false
            )
        }
        val _columnsPetWidgetStyle: MutableMap<String, i_2> = LinkedHashMap()
        _columnsPetWidgetStyle.put("key", i_2(1, "key", "TEXT", null, true, 1))
        _columnsPetWidgetStyle.put("name", i_2(0, "name", "TEXT", null, true, 1))
        _columnsPetWidgetStyle.put("level", i_2(0, "level", "INTEGER", null, true, 1))
        _columnsPetWidgetStyle.put("small", i_2(0, "small", "TEXT", null, true, 1))
        _columnsPetWidgetStyle.put("medium", i_2(0, "medium", "TEXT", null, true, 1))
        _columnsPetWidgetStyle.put("large", i_2(0, "large", "TEXT", null, true, 1))
        val _foreignKeysPetWidgetStyle: MutableSet<Any> = mutableSetOf()
        val _indicesPetWidgetStyle: MutableSet<k> = mutableSetOf()
        val _infoPetWidgetStyle = l_2("petWidgetStyle", _columnsPetWidgetStyle,
            _foreignKeysPetWidgetStyle, _indicesPetWidgetStyle)
        val _existingPetWidgetStyle = t5.l_2.I(connection, "petWidgetStyle")
        if (!_infoPetWidgetStyle.equals(_existingPetWidgetStyle)) {
            return P_2(0,
    "petWidgetStyle(com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetStyleEntity).\n" +
    " Expected:\n" + _infoPetWidgetStyle + "\n" +
    " Found:\n" + _existingPetWidgetStyle, false
            )
        }
        val _columnsPetWidgetBackground: MutableMap<String, i_2> = LinkedHashMap()
        _columnsPetWidgetBackground.put("key", i_2(1, "key", "TEXT", null, true, 1))
        _columnsPetWidgetBackground.put("name", i_2(0, "name", "TEXT", null, true, 1))
        _columnsPetWidgetBackground.put("level", i_2(0, "level", "INTEGER", null, true, 1))
        _columnsPetWidgetBackground.put("small", i_2(0, "small", "TEXT", null, true, 1))
        _columnsPetWidgetBackground.put("medium", i_2(0, "medium", "TEXT", null, true, 1))
        _columnsPetWidgetBackground.put("large", i_2(0, "large", "TEXT", null, true, 1))
        val _foreignKeysPetWidgetBackground: MutableSet<Any> = mutableSetOf()
        val _indicesPetWidgetBackground: MutableSet<k> = mutableSetOf()
        val _infoPetWidgetBackground = l_2("petWidgetBackground", _columnsPetWidgetBackground,
            _foreignKeysPetWidgetBackground, _indicesPetWidgetBackground)
        val _existingPetWidgetBackground = t5.l_2.I(connection, "petWidgetBackground")
        if (!_infoPetWidgetBackground.equals(_existingPetWidgetBackground)) {
            return P_2(0,
    "petWidgetBackground(com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetBackgroundEntity).\n" +
    " Expected:\n" + _infoPetWidgetBackground + "\n" +
    " Found:\n" + _existingPetWidgetBackground, false
            )
        }
        val _columnsPetBackground: MutableMap<String, i_2> = LinkedHashMap()
        _columnsPetBackground.put("key", i_2(1, "key", "TEXT", null, true, 1))
        _columnsPetBackground.put("name", i_2(0, "name", "TEXT", null, true, 1))
        _columnsPetBackground.put("level", i_2(0, "level", "INTEGER", null, true, 1))
        _columnsPetBackground.put("bgPet", i_2(0, "bgPet", "TEXT", null, true, 1))
        _columnsPetBackground.put("bgCarpet", i_2(0, "bgCarpet", "TEXT", null, true, 1))
        val _foreignKeysPetBackground: MutableSet<Any> = mutableSetOf()
        val _indicesPetBackground: MutableSet<k> = mutableSetOf()
        val _infoPetBackground = l_2("petBackground", _columnsPetBackground,
            _foreignKeysPetBackground, _indicesPetBackground)
        val _existingPetBackground = t5.l_2.I(connection, "petBackground")
        if (!_infoPetBackground.equals(_existingPetBackground)) {
            return P_2(0,
    "petBackground(com.live.wallpaper.theme.background.launcher.free.db.entity.PetBackgroundEntity).\n" +
    " Expected:\n" + _infoPetBackground + "\n" +
    " Found:\n" + _existingPetBackground, false
            )
        }
        val _columnsThanksgivingDailyTask: MutableMap<String, i_2> = LinkedHashMap()
        _columnsThanksgivingDailyTask.put("time", i_2(0, "time", "INTEGER", null, true, 1))
        _columnsThanksgivingDailyTask.put("browseTheme", i_2(0, "browseTheme", "INTEGER", null,
                true, 1))
        _columnsThanksgivingDailyTask.put("openNotification", i_2(0, "openNotification", "INTEGER",
                null, true, 1))
        _columnsThanksgivingDailyTask.put("shareThemeKit", i_2(0, "shareThemeKit", "INTEGER", null,
                true, 1))
        _columnsThanksgivingDailyTask.put("installWidget", i_2(0, "installWidget", "INTEGER", null,
                true, 1))
        _columnsThanksgivingDailyTask.put("installIcon", i_2(0, "installIcon", "INTEGER", null,
                true, 1))
        _columnsThanksgivingDailyTask.put("saveWallPaper", i_2(0, "saveWallPaper", "INTEGER", null,
                true, 1))
        _columnsThanksgivingDailyTask.put("installTheme", i_2(0, "installTheme", "INTEGER", null,
                true, 1))
        _columnsThanksgivingDailyTask.put("entries", i_2(0, "entries", "INTEGER", null, true, 1))
        _columnsThanksgivingDailyTask.put("receiveDaily", i_2(0, "receiveDaily", "INTEGER", null,
                true, 1))
        _columnsThanksgivingDailyTask.put("firstJumpPrizeList", i_2(0, "firstJumpPrizeList",
                "INTEGER", null, true, 1))
        _columnsThanksgivingDailyTask.put("id", i_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysThanksgivingDailyTask: MutableSet<Any> = mutableSetOf()
        val _indicesThanksgivingDailyTask: MutableSet<k> = mutableSetOf()
        val _infoThanksgivingDailyTask = l_2("thanksgivingDailyTask", _columnsThanksgivingDailyTask,
            _foreignKeysThanksgivingDailyTask, _indicesThanksgivingDailyTask)
        val _existingThanksgivingDailyTask = t5.l_2.I(connection,
            "thanksgivingDailyTask")
        if (!_infoThanksgivingDailyTask.equals(_existingThanksgivingDailyTask)) {
            return P_2(0,
    "thanksgivingDailyTask(com.live.wallpaper.theme.background.launcher.free.db.entity.ThanksgivingDailyTaskEntity).\n" +
    " Expected:\n" + _infoThanksgivingDailyTask + "\n" +
    " Found:\n" + _existingThanksgivingDailyTask, false
            )
        }
        val _columnsThanksgivingInstallThemeRecords: MutableMap<String, i_2> = LinkedHashMap()
        _columnsThanksgivingInstallThemeRecords.put("key", i_2(1, "key", "TEXT", null, true, 1))
        _columnsThanksgivingInstallThemeRecords.put("widgetInstallTime", i_2(0, "widgetInstallTime",
                "INTEGER", null, true, 1))
        _columnsThanksgivingInstallThemeRecords.put("iconInstallTime", i_2(0, "iconInstallTime",
                "INTEGER", null, true, 1))
        _columnsThanksgivingInstallThemeRecords.put("wallpaperInstallTime",
                i_2(0, "wallpaperInstallTime", "INTEGER", null, true, 1))
        _columnsThanksgivingInstallThemeRecords.put("isTheme", i_2(0, "isTheme", "INTEGER", null,
                true, 1))
        val _foreignKeysThanksgivingInstallThemeRecords: MutableSet<Any> = mutableSetOf()
        val _indicesThanksgivingInstallThemeRecords: MutableSet<k> = mutableSetOf()
        val _infoThanksgivingInstallThemeRecords = l_2("thanksgivingInstallThemeRecords",
            _columnsThanksgivingInstallThemeRecords, _foreignKeysThanksgivingInstallThemeRecords,
            _indicesThanksgivingInstallThemeRecords)
        val _existingThanksgivingInstallThemeRecords = t5.l_2.I(connection,
            "thanksgivingInstallThemeRecords")
        if (!_infoThanksgivingInstallThemeRecords.equals(_existingThanksgivingInstallThemeRecords)) {
            return P_2(0,
    "thanksgivingInstallThemeRecords(com.live.wallpaper.theme.background.launcher.free.db.entity.ThanksgivingInstallThemeRecordEntity).\n" +
    " Expected:\n" + _infoThanksgivingInstallThemeRecords + "\n" +
    " Found:\n" + _existingThanksgivingInstallThemeRecords, false
            )
        }
        val _columnsThanksgivingPrizeRecord: MutableMap<String, i_2> = LinkedHashMap()
        _columnsThanksgivingPrizeRecord.put("name", i_2(0, "name", "TEXT", null, true, 1))
        _columnsThanksgivingPrizeRecord.put("time", i_2(0, "time", "INTEGER", null, true, 1))
        _columnsThanksgivingPrizeRecord.put("type", i_2(0, "type", "INTEGER", null, true, 1))
        _columnsThanksgivingPrizeRecord.put("status", i_2(0, "status", "INTEGER", null, true, 1))
        _columnsThanksgivingPrizeRecord.put("themeKey", i_2(0, "themeKey", "TEXT", null, true, 1))
        _columnsThanksgivingPrizeRecord.put("id", i_2(1, "id", "INTEGER", null, true, 1))
        val _foreignKeysThanksgivingPrizeRecord: MutableSet<Any> = mutableSetOf()
        val _indicesThanksgivingPrizeRecord: MutableSet<k> = mutableSetOf()
        val _infoThanksgivingPrizeRecord = l_2("thanksgivingPrizeRecord",
            _columnsThanksgivingPrizeRecord, _foreignKeysThanksgivingPrizeRecord, _indicesThanksgivingPrizeRecord)
        val _existingThanksgivingPrizeRecord = t5.l_2.I(connection,
            "thanksgivingPrizeRecord")
        if (!_infoThanksgivingPrizeRecord.equals(_existingThanksgivingPrizeRecord)) {
            return P_2(0,
    "thanksgivingPrizeRecord(com.live.wallpaper.theme.background.launcher.free.db.entity.ThanksgivingPrizeRecordsEntity).\n" +
    " Expected:\n" + _infoThanksgivingPrizeRecord + "\n" +
    " Found:\n" + _existingThanksgivingPrizeRecord, false
            )
        }
        val _columnsThanksgivingTheme: MutableMap<String, i_2> = LinkedHashMap()
        _columnsThanksgivingTheme.put("key", i_2(1, "key", "TEXT", null, true, 1))
        _columnsThanksgivingTheme.put("name", i_2(0, "name", "TEXT", null, true, 1))
        _columnsThanksgivingTheme.put("thumb", i_2(0, "thumb", "TEXT", null, true, 1))
        _columnsThanksgivingTheme.put("previewLong", i_2(0, "previewLong", "TEXT", null, true, 1))
        _columnsThanksgivingTheme.put("previewShort", i_2(0, "previewShort", "TEXT", null, true, 1))
        _columnsThanksgivingTheme.put("widgetPreview", i_2(0, "widgetPreview", "TEXT", null, true,
                1))
        _columnsThanksgivingTheme.put("iconPreview", i_2(0, "iconPreview", "TEXT", null, true, 1))
        _columnsThanksgivingTheme.put("packageUrl", i_2(0, "packageUrl", "TEXT", null, true, 1))
        _columnsThanksgivingTheme.put("wallpaper", i_2(0, "wallpaper", "INTEGER", null, true, 1))
        _columnsThanksgivingTheme.put("widget", i_2(0, "widget", "INTEGER", null, true, 1))
        _columnsThanksgivingTheme.put("icon", i_2(0, "icon", "INTEGER", null, true, 1))
        val _foreignKeysThanksgivingTheme: MutableSet<Any> = mutableSetOf()
        val _indicesThanksgivingTheme: MutableSet<k> = mutableSetOf()
        val _infoThanksgivingTheme = l_2("thanksgivingTheme", _columnsThanksgivingTheme,
            _foreignKeysThanksgivingTheme, _indicesThanksgivingTheme)
        val _existingThanksgivingTheme = t5.l_2.I(connection, "thanksgivingTheme")
        if (!_infoThanksgivingTheme.equals(_existingThanksgivingTheme)) {
            return P_2(0,
    "thanksgivingTheme(com.live.wallpaper.theme.background.launcher.free.db.entity.ThanksgivingThemeEntity).\n" +
    " Expected:\n" + _infoThanksgivingTheme + "\n" +
    " Found:\n" + _existingThanksgivingTheme, false
            )
        }
        val _columnsResourceUnlockStatus: MutableMap<String, i_2> = LinkedHashMap()
        _columnsResourceUnlockStatus.put("key", i_2(1, "key", "TEXT", null, true, 1))
        val _foreignKeysResourceUnlockStatus: MutableSet<Any> = mutableSetOf()
        val _indicesResourceUnlockStatus: MutableSet<k> = mutableSetOf()
        val _infoResourceUnlockStatus = l_2("resourceUnlockStatus", _columnsResourceUnlockStatus,
            _foreignKeysResourceUnlockStatus, _indicesResourceUnlockStatus)
        val _existingResourceUnlockStatus = t5.l_2.I(connection,
            "resourceUnlockStatus")
        if (!_infoResourceUnlockStatus.equals(_existingResourceUnlockStatus)) {
            return P_2(0,
    "resourceUnlockStatus(com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity).\n" +
    " Expected:\n" + _infoResourceUnlockStatus + "\n" +
    " Found:\n" + _existingResourceUnlockStatus, false
            )
        }
        val _columnsFavoriteRes: MutableMap<String, i_2> = LinkedHashMap()
        _columnsFavoriteRes.put("key", i_2(1, "key", "TEXT", null, true, 1))
        _columnsFavoriteRes.put("packageUrl", i_2(0, "packageUrl", "TEXT", null, false, 1))
        _columnsFavoriteRes.put("thumb", i_2(0, "thumb", "TEXT", null, false, 1))
        _columnsFavoriteRes.put("previewLong", i_2(0, "previewLong", "TEXT", null, false, 1))
        _columnsFavoriteRes.put("previewShort", i_2(0, "previewShort", "TEXT", null, false, 1))
        _columnsFavoriteRes.put("previewSmall", i_2(0, "previewSmall", "TEXT", null, false, 1))
        _columnsFavoriteRes.put("previewLarger", i_2(0, "previewLarger", "TEXT", null, false, 1))
        _columnsFavoriteRes.put("isFree", i_2(0, "isFree", "INTEGER", null, true, 1))
        _columnsFavoriteRes.put("type", i_2(0, "type", "INTEGER", null, true, 1))
        _columnsFavoriteRes.put("widgetType", i_2(0, "widgetType", "INTEGER", null, true, 1))
        _columnsFavoriteRes.put("storageKey", i_2(0, "storageKey", "TEXT", null, false, 1))
        _columnsFavoriteRes.put("controlCenterThumb", i_2(0, "controlCenterThumb", "TEXT", null,
                false, 1))
        _columnsFavoriteRes.put("livewallaperThumb", i_2(0, "livewallaperThumb", "TEXT", null,
                false, 1))
        _columnsFavoriteRes.put("themeThumb", i_2(0, "themeThumb", "TEXT", null, false, 1))
        val _foreignKeysFavoriteRes: MutableSet<Any> = mutableSetOf()
        val _indicesFavoriteRes: MutableSet<k> = mutableSetOf()
        val _infoFavoriteRes = l_2("favoriteRes", _columnsFavoriteRes, _foreignKeysFavoriteRes,
            _indicesFavoriteRes)
        val _existingFavoriteRes = t5.l_2.I(connection, "favoriteRes")
        if (!_infoFavoriteRes.equals(_existingFavoriteRes)) {
            return P_2(0,
    "favoriteRes(com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity).\n" +
    " Expected:\n" + _infoFavoriteRes + "\n" +
    " Found:\n" + _existingFavoriteRes, false
            )
        }
        // This is reached only when all twenty tables matched. The message is null here and the
        // flag is true.
        return P_2(0, null, true)
    }
}
