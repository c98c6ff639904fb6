package app.search

import android.app.Activity
import android.content.Intent
import app.result.Success
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import types.ResourceType

/**
 * A search word that names a kind of resource (the remote config's search router) opens the
 * main screen on that kind's tab instead of searching.
 */
class ResourceMatchCoroutine(
    private val match: Pair<Boolean, ResourceType?>,
    private val fragment: ThemeSearchFragment,
    private val activity: Activity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.view != null) ThemeSearchFragment.showSearchState(fragment, Success(null))
        val tab = when (match.second) {
            ResourceType.WALLPAPER, ResourceType.LIVE_WALLPAPER -> "Wallpaper"
            ResourceType.WIDGET -> "Widget"
            ResourceType.CONTROL_CENTER -> "Control"
            null -> return
            else -> "Theme"
        }
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra(MainActivity.EXTRA_PUSH_TAB, tab)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }
}
