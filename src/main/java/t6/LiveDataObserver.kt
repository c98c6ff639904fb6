package t6

import android.view.View
import com.live.wallpaper.theme.background.launcher.free.fragment.WallpaperFragment
import functions.Transform
import remoteconfig.FirebaseRemoteConfigManager

/**
 * Observers of the wallpaper tab: 0 premium state, 1 remote config ready, 2 unlock states. The
 * first value of any of them makes the first load when the still/live switch did not; later values
 * reload loaded lists (lock badges and config-driven lists change). Config ready also refreshes
 * the AI entry, whose switch comes from the config.
 */
class LiveDataObserver(private val fragment: WallpaperFragment, private val kind: Int) : Transform {

    override fun invoke(value: Any?): Any {
        if (fragment.view == null) return Unit
        if (kind == 1 && value == true) {
            val aiOn = FirebaseRemoteConfigManager.getInstance().getAiConfig(false).getUserModel().switch
            fragment.binding.aiImg.visibility = if (aiOn) View.VISIBLE else View.GONE
        }
        if (fragment.pagerAdapter == null || fragment.items != null) {
            fragment.loadContent()
        }
        return Unit
    }
}
