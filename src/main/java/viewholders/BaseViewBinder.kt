package viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Binds one kind of list row: [getLayoutId] is inflated by [createView], which then calls
 * [bindViews] to look up the row's views; [bindData] shows an item in them.
 */
abstract class BaseViewBinder(val viewTypeIndex: Int) {

    var itemView: View? = null

    abstract fun getLayoutId(): Int

    abstract fun bindViews()

    abstract fun bindData(position: Int, data: Any?)

    fun getContext(): Context = itemView!!.context

    /** The form that the row clicks of app.callbacks3.DispatchClickListener call. */
    fun context(): Context = getContext()

    fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
        itemView = view
        bindViews()
        return view
    }
}
