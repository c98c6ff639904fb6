package s6

import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import org.libpag.PAGView

/** Views of the home tab (layout `fragment_mix`). */
class FragmentMixBinding(
    val root: CoordinatorLayout,
    val appBar: AppBarLayout,
    val helpText: TextView,
    val empty: ListNoDataView,
    val loading: ProgressBar,
    val rv: RecyclerView,
    val subscribeText: TextView,
    val contentLayout: ConstraintLayout,
    val vipCard: CardView,
    val pagView: PAGView,
)
