package t6

import androidx.fragment.app.Fragment
import billing.BillViewModel
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

/** A home tab that lists resources: unlock flows read its resources and redraw changed rows. */
abstract class BaseListFragment : Fragment() {

    lateinit var billModel: BillViewModel

    /** The resources the tab shows that can be unlocked. */
    abstract fun getLayoutResources(): ArrayList<SourceBrief>

    /** Redraws the row at [position] after its resource changed. */
    abstract fun onItemChanged(position: Int)
}
