package iconpack

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.download2.WallpaperStorage
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity
import com.live.wallpaper.theme.background.launcher.free.model.DiyIconPack
import com.live.wallpaper.theme.background.launcher.free.model.DiyIconPackList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Shared list of the installed apps that the pickers offer. iconsLiveData loads it in the
 * background the first time someone observes it (StoragePrefetcher); loadInstalledApps reloads it
 * on request. The shared instance first makes the storage folders (StorageInitializer), then
 * loads it. [loadPacks] reads the icons of a theme, an icon pack or a DIY pack; [makeDiyPack]
 * makes a DIY pack.
 */
class IconPackRepository(@Suppress("UNUSED_PARAMETER") flags: Int = 0) {
    var isLoadingApps = false

    val iconsLiveData: MutableLiveData<List<AppInfo>> = object : MutableLiveData<List<AppInfo>>() {
        override fun onActive() {
            if (value == null && !isLoadingApps) {
                isLoadingApps = true
                val context = ThemeApplication.instance.applicationContext
                @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
                GlobalScope.launch(Dispatchers.IO) { StoragePrefetcher(this@IconPackRepository, context).prefetch() }
            }
        }
    }

    /** Apps with a launcher entry, this one left out, sorted by label. */
    fun loadInstalledApps(context: Context) {
        try {
            val pm = context.packageManager
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val apps = pm.queryIntentActivities(launcher, 0)
                .filter { it.activityInfo.packageName != context.packageName }
                .distinctBy { it.activityInfo.packageName }
                .map { AppInfo(it.activityInfo.packageName, it.loadLabel(pm).toString()) }
                .sortedBy { it.appName.lowercase() }
            iconsLiveData.postValue(apps)
        } finally {
            isLoadingApps = false
        }
    }

    /** After the storage folders are made: the installed apps. */
    fun load(context: Context) = loadInstalledApps(context)

    /** The installed apps, unless they are loaded already. */
    fun prefetch(context: Context) {
        if (iconsLiveData.value == null) loadInstalledApps(context)
    }

    /**
     * The icons of the theme or icon pack whose storage key is [key] (icons.json in its folder, a
     * DiyIconPackList), or of the DIY pack [key] ("diy_..." keys, the diyIconPack table): one
     * IconPack per app, marked installed when the app is.
     */
    suspend fun loadPacks(context: Context, key: String): List<IconPack> {
        val list = if (key.startsWith("diy_")) {
            AppDataBase.getInstance().diyIconPackDao().getByKey(key)?.iconList?.list
        } else {
            WallpaperStorage.getThemeAsset(context, key, "icons.json").takeIf { it.isFile }
                ?.let { Gson().fromJson(it.readText(), DiyIconPackList::class.java)?.list }
        }
        val pm = context.packageManager
        return list.orEmpty().map {
            val installed = runCatching { pm.getApplicationInfo(it.pkg, 0) }.isSuccess
            IconPack(it.pkg, it.icon, installed, false, false, false, false)
        }
    }

    /**
     * The DIY pack of the theme or icon pack [key], first made when its selected [icons] are
     * installed from its install sheet: "diy_" + [key] in the diyIconPack table, each icon's image
     * copied into the pack's folder. A pack made before is kept as it is (the DIY screen edits it).
     */
    suspend fun makeDiyPack(context: Context, key: String, icons: List<IconPack>) {
        val diyKey = "diy_$key"
        val dao = AppDataBase.getInstance().diyIconPackDao()
        if (dao.getByKey(diyKey) != null) return
        val copied = icons.filter { it.getIconFile(context, key)?.copyTo(WallpaperStorage.getIconFile(context, diyKey, it.icon), true) != null }
        dao.insert(DiyIconPackEntity(diyKey, DiyIconPackList(copied.map { DiyIconPack(it.icon, it.pkgName) })))
    }

    companion object {
        @JvmStatic
        var instance: IconPackRepository? = null

        /** The shared repository; made on first use, when it starts the storage set-up. */
        @JvmStatic
        fun get(): IconPackRepository = instance ?: IconPackRepository(2).also {
            instance = it
            val context = ThemeApplication.instance.applicationContext
            @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
            GlobalScope.launch(Dispatchers.IO) { StorageInitializer(it, context).initialize() }
        }
    }
}
