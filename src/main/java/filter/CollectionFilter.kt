package filter

import android.view.View
import i1.ViewTransitionNames

// Function over a fixed collection; the mode selects a membership test, a list retention,
// or a check whether a map entry's view has one of the collected transition names.
class CollectionFilter(
    val mode: Int,
    val collection: Collection<Any?>
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val list = collection
        return when (mode) {
            // Modes 0 and 1 both return a Boolean for membership.
            0 -> list.contains(p1)
            1 -> list.contains(p1)
            2 -> {
                val target = p1 as MutableList<Any?>
                // This mutates the list passed in and returns true only if elements were removed.
                target.retainAll(list)
            }
            else -> {
                // Every mode other than 0, 1 and 2 lands here and expects a map entry whose value
                // is a View. Other inputs throw ClassCastException.
                val entry = p1 as Map.Entry<*, *>
                val iterable = list as Iterable<*>
                val value = entry.value as View
                iterable.contains(ViewTransitionNames.of(value))
            }
        }
    }
}
