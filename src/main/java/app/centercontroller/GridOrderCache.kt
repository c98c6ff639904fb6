package app.centercontroller

import android.content.Context
import app.download2.WallpaperStorage
import com.elbelix.plugin.model.DiyControlPreviewConfig
import com.elbelix.plugin.model.DiyControlStorageConfig
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import prefs.PrefsHelper

/**
 * The order of the panel's tiles. A downloaded control center (mode 0) and a DIY one (mode 1) keep
 * their own order, as JSON lists of GridOrderStorageItem under PREF_KEY_GRID_ORDER and
 * PREF_KEY_GRID_ORDER_DIY; [orderMap] holds the current mode's order in memory, by position.
 */
object GridOrderCache {

    var mode = 0
        private set

    val orderMap: MutableMap<Int, GridOrderStorageItem> = LinkedHashMap()

    /** The tiles the panel shows now, as ControllerConfig.loadList built them. */
    @JvmField
    var c: List<HomeCenterControllerModel>? = null

    private val prefKey get() = if (mode == 1) "PREF_KEY_GRID_ORDER_DIY" else "PREF_KEY_GRID_ORDER"

    fun setMode(mode: Int, context: Context) {
        this.mode = mode
    }

    /** Reads the current mode's order back from the preferences. */
    fun refresh(context: Context) {
        val json = PrefsHelper.getPrefs("ad_mediation_prefs").getString(prefKey, null)
        val items: List<GridOrderStorageItem> = if (json.isNullOrBlank()) emptyList() else
            runCatching { Gson().fromJson<List<GridOrderStorageItem>>(json, object : TypeToken<List<GridOrderStorageItem>>() {}.type) }
                .getOrNull().orEmpty()
        synchronized(orderMap) {
            orderMap.clear()
            items.forEachIndexed { index, item -> orderMap[index] = item }
        }
    }

    /** Stores [items] as the current mode's order. */
    fun save(items: List<GridOrderStorageItem>) {
        PrefsHelper.put(prefKey, Gson().toJson(items), PrefsHelper.getPrefs("ad_mediation_prefs"))
        synchronized(orderMap) {
            orderMap.clear()
            items.forEachIndexed { index, item -> orderMap[index] = item }
        }
    }

    /** The saved look of the DIY control center [key]: its user config and background image. */
    fun loadDiyConfig(context: Context, key: String): DiyControlPreviewConfig? {
        val dir = WallpaperStorage.getControlDiyFile(context, key)
        val file = File(dir, DiyControlStorageConfig.CONFIG_FILE_NAME)
        if (!file.isFile) return null
        val stored = runCatching { Gson().fromJson(file.readText(), DiyControlStorageConfig::class.java) }.getOrNull() ?: return null
        val background = File(dir, DiyControlStorageConfig.BACKGROUND_FILE_NAME).takeIf { it.isFile }
        return stored.toPreviewConfig(background)
    }
}
