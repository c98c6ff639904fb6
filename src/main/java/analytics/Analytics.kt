package analytics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.result.SourceType
import com.google.firebase.analytics.FirebaseAnalytics
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication

/** The app's analytics events, sent through Firebase Analytics. */
object Analytics {

    @JvmStatic
    fun logEvent(name: String, context: Context, params: Bundle?) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }

    /**
     * The apply of a resource: its type, name and key, and the list it was opened from (the
     * extras a list puts on the detail screen's intent).
     */
    @JvmStatic
    fun logIntent(intent: Intent, type: SourceType, name: String?, key: String?) {
        val params = Bundle().apply {
            putString("type", type.name)
            putString("name", name)
            putString("key", key)
            putString("tab", intent.getStringExtra("extra_main_tab_type"))
            putInt("list_entry", intent.getIntExtra("extra_apply_success_list_entry", 0))
        }
        val context = ThemeApplication.appContext ?: return
        FirebaseAnalytics.getInstance(context).logEvent("apply_resource", params)
    }
}
