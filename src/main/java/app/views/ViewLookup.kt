package app.views

import android.view.View

/** TEMP placeholder (drop at merge): written on the control branch. */
object ViewLookup {
    fun findChildViewById(id: Int, root: View): View? = root.findViewById(id)
}
