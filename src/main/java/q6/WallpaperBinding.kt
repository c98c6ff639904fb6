package q6

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import com.live.wallpaper.theme.background.launcher.free.ui.view.NavigatePagerView
import org.libpag.PAGView

/** Views of the wallpaper tab (layout `wallpaper`). */
class WallpaperBinding(
    val root: CoordinatorLayout,
    val aiImg: ImageView,
    val aiPagView: PAGView,
    val navigatePager: NavigatePagerView,
    val liveTab: TextView,
    val empty: ListNoDataView,
    val titleText: TextView,
    val loading: ProgressBar,
    val pager: ViewPager2,
    val searchButton: TextView,
    val settingButton: TextView,
    val tabLayout: TabLayout,
    val stillTab: TextView,
    val switchCompat: SwitchCompat,
)
