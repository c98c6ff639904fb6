package m6

import android.widget.CompoundButton
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.fragment.WallpaperFragment

/**
 * The still/live switch of the wallpaper tab: checked means still wallpapers. The first setting
 * loads at once; later flips reload 250 ms after the last one, so quick flips load once.
 */
class SwitchCheckedListener(private val fragment: WallpaperFragment, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        fragment.wallpaperType = if (isChecked) SourceType.STILL_WALLPAPER else SourceType.LIVE_WALLPAPER
        val binding = fragment.binding
        binding.stillTab.isSelected = isChecked
        binding.liveTab.isSelected = !isChecked
        if (fragment.pagerAdapter == null) {
            fragment.loadContent()
            return
        }
        binding.switchCompat.removeCallbacks(fragment.switchRunnable)
        val reload = Runnable { if (fragment.view != null) fragment.loadContent() }
        fragment.switchRunnable = reload
        binding.switchCompat.postDelayed(reload, 250)
    }
}
