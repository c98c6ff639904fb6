package remoteconfig

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication

/** App-wide state that screens share. */
object AppState {

    /** Set while the app has sent the user to a system permission screen. */
    @JvmField
    var isRequestingPermission = false

    /** Shows debug labels on list items: the admin screen's "page info" switch, read at start. */
    val debug: Boolean by lazy {
        ThemeApplication.appContext
            ?.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
            ?.getInt("PREF_KEY_SHOW_PAGE_INFO", 0) == 1
    }

    /** Opens [url] in the browser; does nothing where no app can show it. */
    @JvmStatic
    fun openWebPage(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
