package app.ui.drawable

import ads.banner.AdLoader2
import androidx.cardview.widget.CardView

/**
 * R8 merged several small classes here; [kind] picks the role. Kind 1: the waterfall's outcome
 * for a banner loader ([banner]); [onFail] reports that no entry filled. Kind 2: the view holder
 * of the ad-wait dialog, whose [root] is the card.
 */
class ErrorCallback(val target: Any, val kind: Int) {
    val banner: Any get() = target

    val root: CardView get() = target as CardView

    fun onFail() {
        when (kind) {
            1 -> (target as AdLoader2).onLoadFailed("no ad of the waterfall filled")
        }
    }
}
