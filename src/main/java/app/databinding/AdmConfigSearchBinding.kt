package app.databinding

import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView

/** The views of the search screen's layout (fragment_search), looked up by ThemeSearchFragment. */
class AdmConfigSearchBinding(
    val root: ConstraintLayout,
    val backButton: ImageView,
    val empty: ListNoDataView,
    val clearButton: ImageView,
    val loading: ProgressBar,
    val rvTheme: RecyclerView,
    val searchEdit: EditText,
)
