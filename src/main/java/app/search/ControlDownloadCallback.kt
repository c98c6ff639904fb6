package app.search

import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** Views of WidgetListFragment's layout: the empty text, the spinner and the list. */
class ControlDownloadCallback(val root: ConstraintLayout, val empty: TextView, val loading: ProgressBar, val list: RecyclerView)
