package app.views

import android.view.View
import androidx.viewbinding.ViewBindings

/** A view binding's lookup of a child view by id. */
object ViewLookup {

    fun findChildViewById(id: Int, view: View): View? = ViewBindings.findChildViewById<View>(view, id)
}
