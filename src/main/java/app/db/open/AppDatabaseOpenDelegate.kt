/*
 * Defines the open delegate for the database object it is built with: it passes the schema version
 * and two identity hashes to Room's base class, builds twenty tables plus the master row, drops
 * those twenty tables on request, and checks each table against an expected shape when a file is
 * opened. createAllTables, dropAllTables and onValidateSchema name the same twenty tables in the
 * same order, so a table added or changed in one method has to be mirrored in the other two.
 * Validation stops at the first table whose read-back shape differs and returns its Expected/Found
 * text, and it returns success only when all twenty match. onOpen and onPreMigrate each hand the
 * connection to one library call, while onCreate and onPostMigrate do nothing.
 */
package app.db.open

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase_Impl

/**
 * Creates, drops and validates the tables of the app database (schema version 12).
 */
class AppDatabaseOpenDelegate(
    @JvmField val database: AppDataBase_Impl,
) :
    RoomOpenDelegate(
        12,
        "bf4ef191596474fa2bb31a79c8b78700",
        "49b93d7d346ec74e7588b823b597a806",
    ) {
    // Creates every table and index, then records the schema identity hash.
    override fun createAllTables(connection: SQLiteConnection) {
        // Every statement uses IF NOT EXISTS, so running this on a file that already holds some of
        // the tables leaves those tables untouched, including any columns that differ from the
        // statement. Such differences show up only when onValidateSchema compares each table.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `rewardad_unlock_status` (`key` TEXT NOT NULL, `isAdLocked` INTEGER NOT NULL, PRIMARY KEY(`key`))",
        )
        // This table has the same two columns as rewardad_unlock_status, again with key as a TEXT
        // primary key. Each key string therefore holds at most one row, and a second insert with
        // the same key hits a primary key conflict. Its validation entry matches the first table's
        // in every field but the table name.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `theme_unlock_status` (`key` TEXT NOT NULL, `isAdLocked` INTEGER NOT NULL, PRIMARY KEY(`key`))",
        )
        // rewards_data is keyed by the text id, not by a generated number, so whatever writes rows
        // must supply the id. All nine columns are NOT NULL and none has a DEFAULT, so an insert
        // that leaves any of them out fails. The nine entries in onValidateSchema list them in
        // this same order, with only id at primary key position 1.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `rewards_data` (`id` TEXT NOT NULL, `origin` INTEGER NOT NULL, `count` INTEGER NOT NULL, `type` TEXT NOT NULL, `time` INTEGER NOT NULL, `bonus_type` INTEGER NOT NULL, `day` TEXT NOT NULL, `expired_time` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        )
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, and AUTOINCREMENT adds the rule
        // that a deleted id is never handed out again: with rows 1, 2 and 3, deleting 3 and
        // inserting once more gives 4, not 3. SQLite keeps that high-water mark in its
        // sqlite_sequence table. Here the key comes first, unlike the other four AUTOINCREMENT
        // tables in this schema, which all put id last.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `appWidgets` (`appWidgetId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `source_key` TEXT NOT NULL, `position` INTEGER NOT NULL, `size` INTEGER NOT NULL, `type` INTEGER NOT NULL, `flipInterval` INTEGER NOT NULL, `picList` TEXT NOT NULL, `watermarked` INTEGER NOT NULL)",
        )
        // myWidget has the same seven data columns as appWidgets but puts its AUTOINCREMENT key
        // last. The entries built for it in onValidateSchema follow this column order, with id added last.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `myWidget` (`source_key` TEXT NOT NULL, `position` INTEGER NOT NULL, `size` INTEGER NOT NULL, `type` INTEGER NOT NULL, `flipInterval` INTEGER NOT NULL, `picList` TEXT NOT NULL, `watermarked` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        )
        // This index has to run after the myWidget table exists. Being UNIQUE, it lets no two rows
        // share the same source_key, position and size, so a differing id alone does not make a
        // row distinct. Its name, columns and uniqueness are repeated in the index entry built for
        // myWidget in onValidateSchema, and both must change together.
        execSQL(
            connection,
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_myWidget_source_key_position_size` ON `myWidget` (`source_key`, `position`, `size`)",
        )
        // pack is the only column in this table without NOT NULL, so a row may hold a key with no
        // pack. In onValidateSchema it is the one column here whose boolean is false.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `diyIconPack` (`_key` TEXT NOT NULL, `pack` TEXT, PRIMARY KEY(`_key`))",
        )
        // Like myWidget, this table keys rows by an AUTOINCREMENT id placed last, so the text
        // columns alone do not identify a row. The pair source_key and gName is made unique by the
        // index created next instead. A row inserted without an id gets the next AUTOINCREMENT
        // value.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `theme_goods_unlock_status` (`source_key` TEXT NOT NULL, `gName` TEXT NOT NULL, `isAdLocked` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        )
        // With this unique index, rows ("k", "a") and ("k", "b") may both exist, but a second row
        // with ("k", "a") is rejected whatever its id. Under a REPLACE conflict clause, the older
        // row is deleted and the new one is stored under a new id. The index entry in
        // onValidateSchema repeats this name, both columns and the unique flag, and must be kept
        // in step.
        execSQL(
            connection,
            "CREATE UNIQUE INDEX IF NOT EXISTS `index_theme_goods_unlock_status_source_key_gName` ON `theme_goods_unlock_status` (`source_key`, `gName`)",
        )
        // pet is keyed by the text key, and all seven columns are NOT NULL. Whatever
        // favoriteFoodKeys holds is stored as one TEXT value, and SQLite does not look inside it.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `pet` (`key` TEXT NOT NULL, `originName` TEXT NOT NULL, `level` INTEGER NOT NULL, `type` INTEGER NOT NULL, `thumbUrl` TEXT NOT NULL, `packageUrl` TEXT NOT NULL, `favoriteFoodKeys` TEXT NOT NULL, PRIMARY KEY(`key`))",
        )
        // petGoods has five NOT NULL columns keyed by key. level and style are INTEGER and the
        // rest are TEXT, and the validation entries use the same affinities.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `petGoods` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, `level` INTEGER NOT NULL, `thumbUrl` TEXT NOT NULL, `style` INTEGER NOT NULL, PRIMARY KEY(`key`))",
        )
        // petStatus is the widest table, with 24 columns keyed by the text id, all NOT NULL and
        // none with a DEFAULT. SQLite's ALTER TABLE ADD COLUMN refuses a NOT NULL column without a
        // non-null default. A column added here for an existing file therefore needs a migration
        // that supplies one, plus a matching entry in onValidateSchema.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `petStatus` (`id` TEXT NOT NULL, `nickName` TEXT NOT NULL, `parentName` TEXT NOT NULL, `smallWidgetStyle` TEXT NOT NULL, `smallWidgetBackground` TEXT NOT NULL, `mediumWidgetStyle` TEXT NOT NULL, `mediumWidgetBackground` TEXT NOT NULL, `largeWidgetStyle` TEXT NOT NULL, `largeWidgetBackground` TEXT NOT NULL, `hungry` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `urination` INTEGER NOT NULL, `incubationSuccessful` INTEGER NOT NULL, `petType` INTEGER NOT NULL, `reducedTime` INTEGER NOT NULL, `makeWish` INTEGER NOT NULL, `lastHungryUpdateTime` INTEGER NOT NULL, `lastDirtyUpdateTime` INTEGER NOT NULL, `lastUrinationUpdateTime` INTEGER NOT NULL, `installWidget` INTEGER NOT NULL, `modifyWatchAd` INTEGER NOT NULL, `normalModifyOpportunity` INTEGER NOT NULL, `incubationGift` INTEGER NOT NULL, `widgetGift` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        )
        // petUserInfo holds 16 NOT NULL columns keyed by the text id: five TEXT columns first,
        // then eleven INTEGER ones. Its petBackground column is plain TEXT with no REFERENCES
        // clause, so SQLite does not tie it to rows of the petBackground table.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `petUserInfo` (`id` TEXT NOT NULL, `tools` TEXT NOT NULL, `pets` TEXT NOT NULL, `favoritePetName` TEXT NOT NULL, `petBackground` TEXT NOT NULL, `lastTimePropAd` INTEGER NOT NULL, `lastTimeNotification` INTEGER NOT NULL, `vipFoodLeadPropTime` INTEGER NOT NULL, `vipFoodLeadProp12` INTEGER NOT NULL, `vipFoodLeadProp19` INTEGER NOT NULL, `vipCleanLeadPropTime` INTEGER NOT NULL, `vipCleanLeadProp12` INTEGER NOT NULL, `vipCleanLeadProp19` INTEGER NOT NULL, `vipToiletLeadPropTime` INTEGER NOT NULL, `vipToiletLeadProp12` INTEGER NOT NULL, `vipToiletLeadProp19` INTEGER NOT NULL, PRIMARY KEY(`id`))",
        )
        // petWidgetStyle is keyed by key. small, medium and large are TEXT and level is INTEGER,
        // all NOT NULL.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `petWidgetStyle` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, `level` INTEGER NOT NULL, `small` TEXT NOT NULL, `medium` TEXT NOT NULL, `large` TEXT NOT NULL, PRIMARY KEY(`key`))",
        )
        // This table has the same column set as petWidgetStyle, and the two checks in onValidateSchema differ
        // only in table and entity name.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `petWidgetBackground` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, `level` INTEGER NOT NULL, `small` TEXT NOT NULL, `medium` TEXT NOT NULL, `large` TEXT NOT NULL, PRIMARY KEY(`key`))",
        )
        // petBackground shares key, name and level with the two widget tables above, but has bgPet
        // and bgCarpet in place of the three size columns. No statement in this method declares a
        // FOREIGN KEY, which is why every foreign-key set built in onValidateSchema stays empty.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `petBackground` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, `level` INTEGER NOT NULL, `bgPet` TEXT NOT NULL, `bgCarpet` TEXT NOT NULL, PRIMARY KEY(`key`))",
        )
        // thanksgivingDailyTask has eleven INTEGER data columns and an AUTOINCREMENT id last. No
        // unique index covers time, so several rows may share the same time value, and only the id
        // tells them apart.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `thanksgivingDailyTask` (`time` INTEGER NOT NULL, `browseTheme` INTEGER NOT NULL, `openNotification` INTEGER NOT NULL, `shareThemeKit` INTEGER NOT NULL, `installWidget` INTEGER NOT NULL, `installIcon` INTEGER NOT NULL, `saveWallPaper` INTEGER NOT NULL, `installTheme` INTEGER NOT NULL, `entries` INTEGER NOT NULL, `receiveDaily` INTEGER NOT NULL, `firstJumpPrizeList` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        )
        // thanksgivingInstallThemeRecords is keyed by the text key, so each key holds one row with
        // its three INTEGER install-time columns and isTheme, all NOT NULL.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `thanksgivingInstallThemeRecords` (`key` TEXT NOT NULL, `widgetInstallTime` INTEGER NOT NULL, `iconInstallTime` INTEGER NOT NULL, `wallpaperInstallTime` INTEGER NOT NULL, `isTheme` INTEGER NOT NULL, PRIMARY KEY(`key`))",
        )
        // thanksgivingPrizeRecord gets an AUTOINCREMENT id and has no unique index. Two rows with
        // the same name, time, type, status and themeKey are therefore both kept, differing only
        // in id.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `thanksgivingPrizeRecord` (`name` TEXT NOT NULL, `time` INTEGER NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `themeKey` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
        )
        // thanksgivingTheme is keyed by key, with eight TEXT columns followed by three INTEGER
        // ones (wallpaper, widget, icon), all NOT NULL.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `thanksgivingTheme` (`key` TEXT NOT NULL, `name` TEXT NOT NULL, `thumb` TEXT NOT NULL, `previewLong` TEXT NOT NULL, `previewShort` TEXT NOT NULL, `widgetPreview` TEXT NOT NULL, `iconPreview` TEXT NOT NULL, `packageUrl` TEXT NOT NULL, `wallpaper` INTEGER NOT NULL, `widget` INTEGER NOT NULL, `icon` INTEGER NOT NULL, PRIMARY KEY(`key`))",
        )
        // resourceUnlockStatus has only its key column, so a row carries nothing but its presence.
        // A key is either stored or absent, and storing the same key twice hits the primary key.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `resourceUnlockStatus` (`key` TEXT NOT NULL, PRIMARY KEY(`key`))",
        )
        // Most text columns of favoriteRes allow NULL. Only key, isFree, type and widgetType are
        // NOT NULL, and onValidateSchema marks the same four with true.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS `favoriteRes` (`key` TEXT NOT NULL, `packageUrl` TEXT, `thumb` TEXT, `previewLong` TEXT, `previewShort` TEXT, `previewSmall` TEXT, `previewLarger` TEXT, `isFree` INTEGER NOT NULL, `type` INTEGER NOT NULL, `widgetType` INTEGER NOT NULL, `storageKey` TEXT, `controlCenterThumb` TEXT, `livewallaperThumb` TEXT, `themeThumb` TEXT, PRIMARY KEY(`key`))",
        )
        // The master table is not in the list dropped by dropAllTables, so it survives a drop-and-recreate,
        // and its single row is overwritten below.
        execSQL(
            connection,
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
        )
        // Room reads this row on open and compares its identity_hash with the hashes passed to the
        // base class constructor. The literal here therefore has to equal the first of those
        // constructor strings, and the two must change together.
        execSQL(
            connection,
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bf4ef191596474fa2bb31a79c8b78700')",
        )
    }

    // Drops every table of the schema.
    override fun dropAllTables(connection: SQLiteConnection) {
        // Every DROP uses IF EXISTS, so a file missing some tables still has the rest dropped
        // without error. SQLite drops a table's indexes along with it, so the two unique indexes
        // need no DROP INDEX of their own. No table declares a foreign key, so the order of these
        // twenty statements is not constrained.
        connection.execSQL("DROP TABLE IF EXISTS `rewardad_unlock_status`")
        connection.execSQL("DROP TABLE IF EXISTS `theme_unlock_status`")
        connection.execSQL("DROP TABLE IF EXISTS `rewards_data`")
        connection.execSQL("DROP TABLE IF EXISTS `appWidgets`")
        // Dropping myWidget also removes index_myWidget_source_key_position_size, and
        // createAllTables rebuilds both of them.
        connection.execSQL("DROP TABLE IF EXISTS `myWidget`")
        connection.execSQL("DROP TABLE IF EXISTS `diyIconPack`")
        // Dropping this table also removes index_theme_goods_unlock_status_source_key_gName, and
        // createAllTables rebuilds both of them.
        connection.execSQL("DROP TABLE IF EXISTS `theme_goods_unlock_status`")
        connection.execSQL("DROP TABLE IF EXISTS `pet`")
        connection.execSQL("DROP TABLE IF EXISTS `petGoods`")
        connection.execSQL("DROP TABLE IF EXISTS `petStatus`")
        connection.execSQL("DROP TABLE IF EXISTS `petUserInfo`")
        connection.execSQL("DROP TABLE IF EXISTS `petWidgetStyle`")
        connection.execSQL("DROP TABLE IF EXISTS `petWidgetBackground`")
        connection.execSQL("DROP TABLE IF EXISTS `petBackground`")
        connection.execSQL("DROP TABLE IF EXISTS `thanksgivingDailyTask`")
        connection.execSQL("DROP TABLE IF EXISTS `thanksgivingInstallThemeRecords`")
        connection.execSQL("DROP TABLE IF EXISTS `thanksgivingPrizeRecord`")
        connection.execSQL("DROP TABLE IF EXISTS `thanksgivingTheme`")
        connection.execSQL("DROP TABLE IF EXISTS `resourceUnlockStatus`")
        // After this last drop none of the twenty tables exists. onValidateSchema would then fail
        // on the first one, rewardad_unlock_status, until createAllTables runs again.
        connection.execSQL("DROP TABLE IF EXISTS `favoriteRes`")
    }

    /**
     * Nothing runs here, so a new file gets no seed rows: its content is only what createAllTables
     * wrote, and every table starts empty.
     */
    override fun onCreate(connection: SQLiteConnection) {
    }

    /**
     * The only work done on open is passing the connection to the database object's
     * initInvalidationTracker. No table is queried or changed here.
     */
    override fun onOpen(connection: SQLiteConnection) {
        database.initInvalidationTracker(connection)
    }

    /**
     * Left empty, so nothing runs once migrations have finished. Whatever shape a migration leaves
     * is what onValidateSchema checks.
     */
    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    /**
     * dropFtsSyncTriggers removes any content-sync triggers that Room created for FTS tables,
     * before migration steps change the schema. None of the tables built in createAllTables is an
     * FTS table.
     */
    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    // Compares each table with the expected schema and reports the first mismatch.
    override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Each Column takes the name, declared type, a not-null flag, the column's place in the
        // primary key (1 for the single key column, 0 for any other), a default value and its
        // origin. Map keys are column names, so the later comparison matches columns by name. The
        // null default matches the lack of any DEFAULT clause in the CREATE statement.
        val _columnsRewardadUnlockStatus: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsRewardadUnlockStatus.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRewardadUnlockStatus.put("isAdLocked", TableInfo.Column("isAdLocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both sets stay empty because the rewardad_unlock_status statement declares no foreign
        // key and no index. An index found in the file but not listed here would make the index
        // sets differ.
        val _foreignKeysRewardadUnlockStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRewardadUnlockStatus: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRewardadUnlockStatus = TableInfo("rewardad_unlock_status", _columnsRewardadUnlockStatus,
            _foreignKeysRewardadUnlockStatus, _indicesRewardadUnlockStatus)
        // TableInfo.read asks SQLite on this connection for the table's columns, foreign keys and
        // indexes. A table that does not exist reads back with no columns, so it cannot equal the
        // expected entry.
        val _existingRewardadUnlockStatus = TableInfo.read(connection, "rewardad_unlock_status")
        // A mismatch returns at once, so later tables are not checked and only the first bad table
        // appears in the message. With two mismatched tables, only the earlier one is reported
        // until it matches.
        if (!_infoRewardadUnlockStatus.equals(_existingRewardadUnlockStatus)) {
            // The message gives the table name and the entity class, then both descriptions. The
            // differing column, flag or index can be found by reading the Expected and Found
            // blocks side by side.
            return RoomOpenDelegate.ValidationResult(false,
    "rewardad_unlock_status(com.live.wallpaper.theme.background.launcher.free.db.entity.RewardAdUnlockStatusEntity).\n" +
    " Expected:\n" + _infoRewardadUnlockStatus + "\n" +
    " Found:\n" + _existingRewardadUnlockStatus
            )
        }
        // theme_unlock_status gets the same two entries as rewardad_unlock_status: key at primary
        // key position 1 and isAdLocked at 0.
        val _columnsThemeUnlockStatus: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsThemeUnlockStatus.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThemeUnlockStatus.put("isAdLocked", TableInfo.Column("isAdLocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysThemeUnlockStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesThemeUnlockStatus: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoThemeUnlockStatus = TableInfo("theme_unlock_status", _columnsThemeUnlockStatus,
            _foreignKeysThemeUnlockStatus, _indicesThemeUnlockStatus)
        val _existingThemeUnlockStatus = TableInfo.read(connection, "theme_unlock_status")
        // As with the first table, a failure here returns before any later table is read.
        if (!_infoThemeUnlockStatus.equals(_existingThemeUnlockStatus)) {
            return RoomOpenDelegate.ValidationResult(false,
    "theme_unlock_status(com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeUnlockStatusEntity).\n" +
    " Expected:\n" + _infoThemeUnlockStatus + "\n" +
    " Found:\n" + _existingThemeUnlockStatus
            )
        }
        // rewards_data has nine entries, and only id has position 1. Every entry has notNull true
        // and a null default, matching a CREATE statement with NOT NULL on each column and no
        // DEFAULT.
        val _columnsRewardsData: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsRewardsData.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRewardsData.put("origin", TableInfo.Column("origin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRewardsData.put("count", TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRewardsData.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRewardsData.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRewardsData.put("bonus_type", TableInfo.Column("bonus_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRewardsData.put("day", TableInfo.Column("day", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRewardsData.put("expired_time", TableInfo.Column("expired_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRewardsData.put("uploaded", TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRewardsData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRewardsData: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRewardsData = TableInfo("rewards_data", _columnsRewardsData, _foreignKeysRewardsData,
            _indicesRewardsData)
        val _existingRewardsData = TableInfo.read(connection, "rewards_data")
        // A file holding rewards_data with a column missing, say bonus_type, reads back with eight
        // columns, so the maps differ and this check fails with bonus_type shown only under
        // Expected.
        if (!_infoRewardsData.equals(_existingRewardsData)) {
            return RoomOpenDelegate.ValidationResult(false,
    "rewards_data(com.live.wallpaper.theme.background.launcher.free.db.entity.RewardsEntity).\n" +
    " Expected:\n" + _infoRewardsData + "\n" +
    " Found:\n" + _existingRewardsData
            )
        }
        // appWidgetId is expected as INTEGER at position 1. The AUTOINCREMENT keyword is not among
        // the compared fields, since only name, type, nullability, key position and default are
        // recorded per column.
        val _columnsAppWidgets: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsAppWidgets.put("appWidgetId", TableInfo.Column("appWidgetId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppWidgets.put("source_key", TableInfo.Column("source_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppWidgets.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppWidgets.put("size", TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppWidgets.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppWidgets.put("flipInterval", TableInfo.Column("flipInterval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppWidgets.put("picList", TableInfo.Column("picList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppWidgets.put("watermarked", TableInfo.Column("watermarked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppWidgets: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAppWidgets: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppWidgets = TableInfo("appWidgets", _columnsAppWidgets, _foreignKeysAppWidgets,
            _indicesAppWidgets)
        val _existingAppWidgets = TableInfo.read(connection, "appWidgets")
        if (!_infoAppWidgets.equals(_existingAppWidgets)) {
            return RoomOpenDelegate.ValidationResult(false,
    "appWidgets(com.live.wallpaper.theme.background.launcher.free.db.entity.AppWidgetEntity).\n" +
    " Expected:\n" + _infoAppWidgets + "\n" +
    " Found:\n" + _existingAppWidgets
            )
        }
        // The entries follow the CREATE order with id last at position 1. Among the first six
        // checks, this table's index set is the only one that is not empty.
        val _columnsMyWidget: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsMyWidget.put("source_key", TableInfo.Column("source_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMyWidget.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMyWidget.put("size", TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMyWidget.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMyWidget.put("flipInterval", TableInfo.Column("flipInterval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMyWidget.put("picList", TableInfo.Column("picList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMyWidget.put("watermarked", TableInfo.Column("watermarked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMyWidget.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMyWidget: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMyWidget: MutableSet<TableInfo.Index> = mutableSetOf()
        // The unique flag true matches CREATE UNIQUE INDEX. The orders list gives one ASC per
        // column because the statement names no sort order and SQLite's default is ascending. Both
        // lists hold three items in the order source_key, position, size, and reordering them in
        // one place but not the other makes the indexes differ.
        _indicesMyWidget.add(TableInfo.Index("index_myWidget_source_key_position_size", true,
            listOf("source_key", "position", "size"), listOf("ASC", "ASC", "ASC")))
        val _infoMyWidget = TableInfo("myWidget", _columnsMyWidget, _foreignKeysMyWidget,
            _indicesMyWidget)
        // An existing myWidget whose index is missing, not unique, or named differently reads back
        // with a different index set and fails here even if every column matches.
        val _existingMyWidget = TableInfo.read(connection, "myWidget")
        if (!_infoMyWidget.equals(_existingMyWidget)) {
            return RoomOpenDelegate.ValidationResult(false,
    "myWidget(com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity).\n" +
    " Expected:\n" + _infoMyWidget + "\n" +
    " Found:\n" + _existingMyWidget
            )
        }
        // The column name _key keeps its leading underscore in both the map key and the Column
        // name, exactly as in the CREATE statement.
        val _columnsDiyIconPack: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsDiyIconPack.put("_key", TableInfo.Column("_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiyIconPack.put("pack", TableInfo.Column("pack", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDiyIconPack: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDiyIconPack: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDiyIconPack = TableInfo("diyIconPack", _columnsDiyIconPack,
            _foreignKeysDiyIconPack, _indicesDiyIconPack)
        val _existingDiyIconPack = TableInfo.read(connection, "diyIconPack")
        if (!_infoDiyIconPack.equals(_existingDiyIconPack)) {
            return RoomOpenDelegate.ValidationResult(false,
    "diyIconPack(com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity).\n" +
    " Expected:\n" + _infoDiyIconPack + "\n" +
    " Found:\n" + _existingDiyIconPack
            )
        }
        // There are four entries, with id last at position 1. source_key and gName have position 0
        // even though the unique index covers them, because a unique index is not part of the
        // primary key.
        val _columnsThemeGoodsUnlockStatus: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsThemeGoodsUnlockStatus.put("source_key", TableInfo.Column("source_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThemeGoodsUnlockStatus.put("gName", TableInfo.Column("gName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThemeGoodsUnlockStatus.put("isAdLocked", TableInfo.Column("isAdLocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThemeGoodsUnlockStatus.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysThemeGoodsUnlockStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesThemeGoodsUnlockStatus: MutableSet<TableInfo.Index> = mutableSetOf()
        // This entry matches the CREATE UNIQUE INDEX statement: same name, unique flag true,
        // columns source_key then gName, each ascending.
        _indicesThemeGoodsUnlockStatus.add(TableInfo.Index("index_theme_goods_unlock_status_source_key_gName", true,
            listOf("source_key", "gName"), listOf("ASC", "ASC")))
        val _infoThemeGoodsUnlockStatus = TableInfo("theme_goods_unlock_status",
            _columnsThemeGoodsUnlockStatus, _foreignKeysThemeGoodsUnlockStatus,
            _indicesThemeGoodsUnlockStatus)
        // The read-back includes this table's index, so the comparison covers both the four
        // columns and the unique pair.
        val _existingThemeGoodsUnlockStatus = TableInfo.read(connection, "theme_goods_unlock_status")
        if (!_infoThemeGoodsUnlockStatus.equals(_existingThemeGoodsUnlockStatus)) {
            return RoomOpenDelegate.ValidationResult(false,
    "theme_goods_unlock_status(com.live.wallpaper.theme.background.launcher.free.db.entity.ThemeGoodsUnlockStatusEntity).\n" +
    " Expected:\n" + _infoThemeGoodsUnlockStatus + "\n" +
    " Found:\n" + _existingThemeGoodsUnlockStatus
            )
        }
        // pet has seven entries, with key at position 1, the rest at 0, and all notNull true.
        val _columnsPet: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPet.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPet.put("originName", TableInfo.Column("originName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPet.put("level", TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPet.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPet.put("thumbUrl", TableInfo.Column("thumbUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPet.put("packageUrl", TableInfo.Column("packageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPet.put("favoriteFoodKeys", TableInfo.Column("favoriteFoodKeys", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPet: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPet: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPet = TableInfo("pet", _columnsPet, _foreignKeysPet, _indicesPet)
        val _existingPet = TableInfo.read(connection, "pet")
        if (!_infoPet.equals(_existingPet)) {
            return RoomOpenDelegate.ValidationResult(false,
    "pet(com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity).\n" +
    " Expected:\n" + _infoPet + "\n" +
    " Found:\n" + _existingPet
            )
        }
        // petGoods has five entries, where level and style are INTEGER and the others TEXT.
        val _columnsPetGoods: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPetGoods.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetGoods.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetGoods.put("level", TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetGoods.put("thumbUrl", TableInfo.Column("thumbUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetGoods.put("style", TableInfo.Column("style", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPetGoods: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPetGoods: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPetGoods = TableInfo("petGoods", _columnsPetGoods, _foreignKeysPetGoods,
            _indicesPetGoods)
        val _existingPetGoods = TableInfo.read(connection, "petGoods")
        if (!_infoPetGoods.equals(_existingPetGoods)) {
            return RoomOpenDelegate.ValidationResult(false,
    "petGoods(com.live.wallpaper.theme.background.launcher.free.db.entity.PetGoodsEntity).\n" +
    " Expected:\n" + _infoPetGoods + "\n" +
    " Found:\n" + _existingPetGoods
            )
        }
        // All 24 petStatus columns have an entry here. A column added to the CREATE statement but
        // not here, or the reverse, fails the check with the extra column shown on one side only.
        val _columnsPetStatus: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPetStatus.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("nickName", TableInfo.Column("nickName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("parentName", TableInfo.Column("parentName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("smallWidgetStyle", TableInfo.Column("smallWidgetStyle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("smallWidgetBackground", TableInfo.Column("smallWidgetBackground", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("mediumWidgetStyle", TableInfo.Column("mediumWidgetStyle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("mediumWidgetBackground", TableInfo.Column("mediumWidgetBackground", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("largeWidgetStyle", TableInfo.Column("largeWidgetStyle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("largeWidgetBackground", TableInfo.Column("largeWidgetBackground", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("hungry", TableInfo.Column("hungry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("dirty", TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("urination", TableInfo.Column("urination", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("incubationSuccessful", TableInfo.Column("incubationSuccessful", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("petType", TableInfo.Column("petType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("reducedTime", TableInfo.Column("reducedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("makeWish", TableInfo.Column("makeWish", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("lastHungryUpdateTime", TableInfo.Column("lastHungryUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("lastDirtyUpdateTime", TableInfo.Column("lastDirtyUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("lastUrinationUpdateTime", TableInfo.Column("lastUrinationUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("installWidget", TableInfo.Column("installWidget", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("modifyWatchAd", TableInfo.Column("modifyWatchAd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("normalModifyOpportunity", TableInfo.Column("normalModifyOpportunity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("incubationGift", TableInfo.Column("incubationGift", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetStatus.put("widgetGift", TableInfo.Column("widgetGift", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPetStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPetStatus: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPetStatus = TableInfo("petStatus", _columnsPetStatus, _foreignKeysPetStatus,
            _indicesPetStatus)
        val _existingPetStatus = TableInfo.read(connection, "petStatus")
        if (!_infoPetStatus.equals(_existingPetStatus)) {
            return RoomOpenDelegate.ValidationResult(false,
    "petStatus(com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity).\n" +
    " Expected:\n" + _infoPetStatus + "\n" +
    " Found:\n" + _existingPetStatus
            )
        }
        // petUserInfo has sixteen entries in CREATE order, with id at position 1 and every other
        // column at 0.
        val _columnsPetUserInfo: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPetUserInfo.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetUserInfo.put("tools", TableInfo.Column("tools", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetUserInfo.put("pets", TableInfo.Column("pets", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetUserInfo.put("favoritePetName", TableInfo.Column("favoritePetName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetUserInfo.put("petBackground", TableInfo.Column("petBackground", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetUserInfo.put("lastTimePropAd", TableInfo.Column("lastTimePropAd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetUserInfo.put("lastTimeNotification", TableInfo.Column("lastTimeNotification", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetUserInfo.put("vipFoodLeadPropTime", TableInfo.Column("vipFoodLeadPropTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetUserInfo.put("vipFoodLeadProp12", TableInfo.Column("vipFoodLeadProp12", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetUserInfo.put("vipFoodLeadProp19", TableInfo.Column("vipFoodLeadProp19", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetUserInfo.put("vipCleanLeadPropTime", TableInfo.Column("vipCleanLeadPropTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetUserInfo.put("vipCleanLeadProp12", TableInfo.Column("vipCleanLeadProp12", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetUserInfo.put("vipCleanLeadProp19", TableInfo.Column("vipCleanLeadProp19", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetUserInfo.put("vipToiletLeadPropTime", TableInfo.Column("vipToiletLeadPropTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetUserInfo.put("vipToiletLeadProp12", TableInfo.Column("vipToiletLeadProp12", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetUserInfo.put("vipToiletLeadProp19", TableInfo.Column("vipToiletLeadProp19", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPetUserInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPetUserInfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPetUserInfo = TableInfo("petUserInfo", _columnsPetUserInfo, _foreignKeysPetUserInfo,
            _indicesPetUserInfo)
        val _existingPetUserInfo = TableInfo.read(connection, "petUserInfo")
        if (!_infoPetUserInfo.equals(_existingPetUserInfo)) {
            return RoomOpenDelegate.ValidationResult(false,
    "petUserInfo(com.live.wallpaper.theme.background.launcher.free.db.entity.PetUserInfoEntity).\n" +
    " Expected:\n" + _infoPetUserInfo + "\n" +
    " Found:\n" + _existingPetUserInfo
            )
        }
        // petWidgetStyle has six entries, with key at position 1.
        val _columnsPetWidgetStyle: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPetWidgetStyle.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetWidgetStyle.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetWidgetStyle.put("level", TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetWidgetStyle.put("small", TableInfo.Column("small", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetWidgetStyle.put("medium", TableInfo.Column("medium", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetWidgetStyle.put("large", TableInfo.Column("large", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPetWidgetStyle: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPetWidgetStyle: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPetWidgetStyle = TableInfo("petWidgetStyle", _columnsPetWidgetStyle,
            _foreignKeysPetWidgetStyle, _indicesPetWidgetStyle)
        val _existingPetWidgetStyle = TableInfo.read(connection, "petWidgetStyle")
        if (!_infoPetWidgetStyle.equals(_existingPetWidgetStyle)) {
            return RoomOpenDelegate.ValidationResult(false,
    "petWidgetStyle(com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetStyleEntity).\n" +
    " Expected:\n" + _infoPetWidgetStyle + "\n" +
    " Found:\n" + _existingPetWidgetStyle
            )
        }
        val _columnsPetWidgetBackground: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPetWidgetBackground.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetWidgetBackground.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetWidgetBackground.put("level", TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetWidgetBackground.put("small", TableInfo.Column("small", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetWidgetBackground.put("medium", TableInfo.Column("medium", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetWidgetBackground.put("large", TableInfo.Column("large", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPetWidgetBackground: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPetWidgetBackground: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPetWidgetBackground = TableInfo("petWidgetBackground", _columnsPetWidgetBackground,
            _foreignKeysPetWidgetBackground, _indicesPetWidgetBackground)
        val _existingPetWidgetBackground = TableInfo.read(connection, "petWidgetBackground")
        if (!_infoPetWidgetBackground.equals(_existingPetWidgetBackground)) {
            return RoomOpenDelegate.ValidationResult(false,
    "petWidgetBackground(com.live.wallpaper.theme.background.launcher.free.db.entity.PetWidgetBackgroundEntity).\n" +
    " Expected:\n" + _infoPetWidgetBackground + "\n" +
    " Found:\n" + _existingPetWidgetBackground
            )
        }
        // petBackground has five entries: bgPet and bgCarpet are TEXT and level is INTEGER.
        val _columnsPetBackground: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsPetBackground.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetBackground.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetBackground.put("level", TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetBackground.put("bgPet", TableInfo.Column("bgPet", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPetBackground.put("bgCarpet", TableInfo.Column("bgCarpet", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPetBackground: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPetBackground: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPetBackground = TableInfo("petBackground", _columnsPetBackground,
            _foreignKeysPetBackground, _indicesPetBackground)
        val _existingPetBackground = TableInfo.read(connection, "petBackground")
        if (!_infoPetBackground.equals(_existingPetBackground)) {
            return RoomOpenDelegate.ValidationResult(false,
    "petBackground(com.live.wallpaper.theme.background.launcher.free.db.entity.PetBackgroundEntity).\n" +
    " Expected:\n" + _infoPetBackground + "\n" +
    " Found:\n" + _existingPetBackground
            )
        }
        // There are twelve entries, with id last at position 1, and the eleven INTEGER data
        // columns all at position 0.
        val _columnsThanksgivingDailyTask: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsThanksgivingDailyTask.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingDailyTask.put("browseTheme", TableInfo.Column("browseTheme", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingDailyTask.put("openNotification", TableInfo.Column("openNotification", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingDailyTask.put("shareThemeKit", TableInfo.Column("shareThemeKit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingDailyTask.put("installWidget", TableInfo.Column("installWidget", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingDailyTask.put("installIcon", TableInfo.Column("installIcon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingDailyTask.put("saveWallPaper", TableInfo.Column("saveWallPaper", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingDailyTask.put("installTheme", TableInfo.Column("installTheme", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingDailyTask.put("entries", TableInfo.Column("entries", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingDailyTask.put("receiveDaily", TableInfo.Column("receiveDaily", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingDailyTask.put("firstJumpPrizeList", TableInfo.Column("firstJumpPrizeList", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingDailyTask.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysThanksgivingDailyTask: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesThanksgivingDailyTask: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoThanksgivingDailyTask = TableInfo("thanksgivingDailyTask", _columnsThanksgivingDailyTask,
            _foreignKeysThanksgivingDailyTask, _indicesThanksgivingDailyTask)
        // The table name passed to read must match the one given to TableInfo above. Otherwise a
        // correct table would be compared with a different one, or with an empty read-back.
        val _existingThanksgivingDailyTask = TableInfo.read(connection,
            "thanksgivingDailyTask")
        if (!_infoThanksgivingDailyTask.equals(_existingThanksgivingDailyTask)) {
            return RoomOpenDelegate.ValidationResult(false,
    "thanksgivingDailyTask(com.live.wallpaper.theme.background.launcher.free.db.entity.ThanksgivingDailyTaskEntity).\n" +
    " Expected:\n" + _infoThanksgivingDailyTask + "\n" +
    " Found:\n" + _existingThanksgivingDailyTask
            )
        }
        // There are five entries, with key at position 1 and the three install times and isTheme
        // as INTEGER.
        val _columnsThanksgivingInstallThemeRecords: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsThanksgivingInstallThemeRecords.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingInstallThemeRecords.put("widgetInstallTime", TableInfo.Column("widgetInstallTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingInstallThemeRecords.put("iconInstallTime", TableInfo.Column("iconInstallTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // This is the same kind of entry as its neighbours, just split across two lines.
        _columnsThanksgivingInstallThemeRecords.put("wallpaperInstallTime",
                TableInfo.Column("wallpaperInstallTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingInstallThemeRecords.put("isTheme", TableInfo.Column("isTheme", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysThanksgivingInstallThemeRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesThanksgivingInstallThemeRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoThanksgivingInstallThemeRecords = TableInfo("thanksgivingInstallThemeRecords",
            _columnsThanksgivingInstallThemeRecords, _foreignKeysThanksgivingInstallThemeRecords,
            _indicesThanksgivingInstallThemeRecords)
        val _existingThanksgivingInstallThemeRecords = TableInfo.read(connection,
            "thanksgivingInstallThemeRecords")
        if (!_infoThanksgivingInstallThemeRecords.equals(_existingThanksgivingInstallThemeRecords)) {
            return RoomOpenDelegate.ValidationResult(false,
    "thanksgivingInstallThemeRecords(com.live.wallpaper.theme.background.launcher.free.db.entity.ThanksgivingInstallThemeRecordEntity).\n" +
    " Expected:\n" + _infoThanksgivingInstallThemeRecords + "\n" +
    " Found:\n" + _existingThanksgivingInstallThemeRecords
            )
        }
        // There are six entries, and id at position 1 comes last, matching the CREATE order.
        val _columnsThanksgivingPrizeRecord: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsThanksgivingPrizeRecord.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingPrizeRecord.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingPrizeRecord.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingPrizeRecord.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingPrizeRecord.put("themeKey", TableInfo.Column("themeKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingPrizeRecord.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysThanksgivingPrizeRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesThanksgivingPrizeRecord: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoThanksgivingPrizeRecord = TableInfo("thanksgivingPrizeRecord",
            _columnsThanksgivingPrizeRecord, _foreignKeysThanksgivingPrizeRecord, _indicesThanksgivingPrizeRecord)
        // A failure here stops the check before thanksgivingTheme, resourceUnlockStatus and
        // favoriteRes are read.
        val _existingThanksgivingPrizeRecord = TableInfo.read(connection,
            "thanksgivingPrizeRecord")
        if (!_infoThanksgivingPrizeRecord.equals(_existingThanksgivingPrizeRecord)) {
            return RoomOpenDelegate.ValidationResult(false,
    "thanksgivingPrizeRecord(com.live.wallpaper.theme.background.launcher.free.db.entity.ThanksgivingPrizeRecordsEntity).\n" +
    " Expected:\n" + _infoThanksgivingPrizeRecord + "\n" +
    " Found:\n" + _existingThanksgivingPrizeRecord
            )
        }
        // There are eleven entries, with key at position 1 and wallpaper, widget and icon as
        // INTEGER.
        val _columnsThanksgivingTheme: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsThanksgivingTheme.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingTheme.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingTheme.put("thumb", TableInfo.Column("thumb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingTheme.put("previewLong", TableInfo.Column("previewLong", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingTheme.put("previewShort", TableInfo.Column("previewShort", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingTheme.put("widgetPreview", TableInfo.Column("widgetPreview", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingTheme.put("iconPreview", TableInfo.Column("iconPreview", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingTheme.put("packageUrl", TableInfo.Column("packageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingTheme.put("wallpaper", TableInfo.Column("wallpaper", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingTheme.put("widget", TableInfo.Column("widget", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsThanksgivingTheme.put("icon", TableInfo.Column("icon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysThanksgivingTheme: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesThanksgivingTheme: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoThanksgivingTheme = TableInfo("thanksgivingTheme", _columnsThanksgivingTheme,
            _foreignKeysThanksgivingTheme, _indicesThanksgivingTheme)
        val _existingThanksgivingTheme = TableInfo.read(connection, "thanksgivingTheme")
        if (!_infoThanksgivingTheme.equals(_existingThanksgivingTheme)) {
            return RoomOpenDelegate.ValidationResult(false,
    "thanksgivingTheme(com.live.wallpaper.theme.background.launcher.free.db.entity.ThanksgivingThemeEntity).\n" +
    " Expected:\n" + _infoThanksgivingTheme + "\n" +
    " Found:\n" + _existingThanksgivingTheme
            )
        }
        // There is a single entry: key is both the only column and the whole primary key.
        val _columnsResourceUnlockStatus: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsResourceUnlockStatus.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysResourceUnlockStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesResourceUnlockStatus: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoResourceUnlockStatus = TableInfo("resourceUnlockStatus", _columnsResourceUnlockStatus,
            _foreignKeysResourceUnlockStatus, _indicesResourceUnlockStatus)
        val _existingResourceUnlockStatus = TableInfo.read(connection,
            "resourceUnlockStatus")
        if (!_infoResourceUnlockStatus.equals(_existingResourceUnlockStatus)) {
            return RoomOpenDelegate.ValidationResult(false,
    "resourceUnlockStatus(com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity).\n" +
    " Expected:\n" + _infoResourceUnlockStatus + "\n" +
    " Found:\n" + _existingResourceUnlockStatus
            )
        }
        // Suppose a file declared thumb as TEXT NOT NULL. Its read-back would then carry notNull
        // true for thumb against false here, the maps would differ, and the message would show
        // thumb with opposite flags.
        val _columnsFavoriteRes: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsFavoriteRes.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteRes.put("packageUrl", TableInfo.Column("packageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteRes.put("thumb", TableInfo.Column("thumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteRes.put("previewLong", TableInfo.Column("previewLong", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteRes.put("previewShort", TableInfo.Column("previewShort", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteRes.put("previewSmall", TableInfo.Column("previewSmall", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteRes.put("previewLarger", TableInfo.Column("previewLarger", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteRes.put("isFree", TableInfo.Column("isFree", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteRes.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteRes.put("widgetType", TableInfo.Column("widgetType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteRes.put("storageKey", TableInfo.Column("storageKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteRes.put("controlCenterThumb", TableInfo.Column("controlCenterThumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteRes.put("livewallaperThumb", TableInfo.Column("livewallaperThumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteRes.put("themeThumb", TableInfo.Column("themeThumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFavoriteRes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavoriteRes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFavoriteRes = TableInfo("favoriteRes", _columnsFavoriteRes, _foreignKeysFavoriteRes,
            _indicesFavoriteRes)
        // favoriteRes is the last table checked, so a mismatch here is reported only when the
        // nineteen tables before it all matched.
        val _existingFavoriteRes = TableInfo.read(connection, "favoriteRes")
        if (!_infoFavoriteRes.equals(_existingFavoriteRes)) {
            return RoomOpenDelegate.ValidationResult(false,
    "favoriteRes(com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity).\n" +
    " Expected:\n" + _infoFavoriteRes + "\n" +
    " Found:\n" + _existingFavoriteRes
            )
        }
        // This is reached only when all twenty tables matched, and a valid result carries a null
        // message.
        return RoomOpenDelegate.ValidationResult(true, null)
    }

    /**
     * The two-argument execSQL calls in createAllTables resolve to this private member, which
     * forwards to the imported SQLiteConnection.execSQL extension. dropAllTables calls that
     * extension directly, so both methods run their statements the same way. Any error SQLite
     * raises propagates out unchanged.
     */
    private fun execSQL(connection: SQLiteConnection, sql: String) {
        connection.execSQL(sql)
    }
}
