/*
 * Turns an input into a result using one stored view. Two modes hand the input to Gn, and every
 * other mode builds a container around the view from a Context input.
 */
package app.callbacks3

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.inmobi.media.Gn
import com.inmobi.media.ki
import functions.Transform

// Modes 0 and 1 delegate to Gn; otherwise the view is wrapped in a full-size FrameLayout.
class ViewWrapperFunction(
    val view: View?,
    val mode: Int
) : Transform<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        when (mode) {
            0 -> return Gn.b(view, input as ki?)
            1 -> return Gn.a(view, input as ki?)
        }
        
        // This cast is non-nullable, so a null or non-Context input throws in the wrapping mode.
        val context = input as Context
        
        val container: ViewGroup = FrameLayout(context)
        // -1 is MATCH_PARENT for both width and height, so the view fills the container.
        val params = ViewGroup.LayoutParams(-1, -1)
        container.addView(view, params)

        return container
    }
}
