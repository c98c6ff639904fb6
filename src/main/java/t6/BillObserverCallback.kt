package t6

import android.view.View
import functions.Transform

/**
 * Premium-state observer of a home tab: the VIP card shows only to users who are not premium.
 * [kind] tells which tab registered it (4 Theme, 5 Widget, 28 Control); all hide the card alike.
 */
class BillObserverCallback(private val fragment: BaseTabFragment, private val kind: Int) : Transform {

    override fun invoke(value: Any?): Any {
        val premium = value as Boolean? ?: false
        if (fragment.view != null) {
            fragment.binding.cardView.visibility = if (premium) View.GONE else View.VISIBLE
        }
        return Unit
    }
}
