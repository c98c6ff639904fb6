package app.icon

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import viewholders.BaseViewBinder

/** The view holder of a list row drawn by [binder]. */
class ControllerAdapter(val binder: BaseViewBinder, parent: ViewGroup) : RecyclerView.ViewHolder(binder.createView(parent))
