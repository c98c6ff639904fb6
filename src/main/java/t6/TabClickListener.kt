package t6

import android.view.View

/**
 * Clicks of a home tab's header: 0 the VIP card, 1 the DIY button. Both open screens that are not
 * in the app yet (the subscription page and the DIY editors), so they do nothing for now.
 */
class TabClickListener(private val fragment: BaseTabFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> Unit // subscription page: missing screen
            else -> Unit // DIY editor: missing screen
        }
    }
}
