package iconpack

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Shared list of the installed apps that the pickers offer. iconsLiveData loads it in the
 * background the first time someone observes it; loadInstalledApps reloads it on request.
 */
class IconPackRepository(@Suppress("UNUSED_PARAMETER") flags: Int = 0) {
    var isLoadingApps = false

    val iconsLiveData: MutableLiveData<List<AppInfo>> = object : MutableLiveData<List<AppInfo>>() {
        override fun onActive() {
            if (value == null && !isLoadingApps) {
                isLoadingApps = true
                val context = ThemeApplication.instance.applicationContext
                @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
                GlobalScope.launch(Dispatchers.IO) { loadInstalledApps(context) }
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

    companion object {
        @JvmStatic
        var instance: IconPackRepository? = null
    }
}
