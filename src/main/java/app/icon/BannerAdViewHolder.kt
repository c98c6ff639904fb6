/*
 * Shows a banner ad as one list item. bindViews wraps the inflated view, which must be an
 * AdNewBigMediumBannerView or the cast throws, in an EventDispatcher. bind then registers that
 * banner as an observer of the given lifecycle, starts its ad load and sizes the item from the
 * banner's current visibility. bindViews has to run first, or the dispatcher is null and bind does
 * nothing.
 */
package app.icon

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.wallpaper.ui.EventDispatcher
import com.ad.mediation.sdk.ui.AdNewBigMediumBannerView
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import viewholders.BaseViewBinder

class BannerAdViewHolder(
    private val lifecycle: Lifecycle
) : BaseViewBinder<SourceBrief>(1) {

    private var eventDispatcher: EventDispatcher? = null
    /**
     * Starts true, so a first update with true returns early and only a hidden banner changes the
     * layout params.
     */
    private var visible: Boolean = true

    override fun layoutRes(): Int = 2131624433

    override fun bindViews() {
        view?.let { eventDispatcher = EventDispatcher(it as AdNewBigMediumBannerView, 1) }
    }

    override fun bind(position: Int, data: SourceBrief) {
        (eventDispatcher?.target as AdNewBigMediumBannerView?)?.let { lifecycle.addObserver(it) }
        (eventDispatcher?.target as AdNewBigMediumBannerView?)?.let {
            it.loadAd()
            // Reads the visibility right after loadAd is called, so the size follows whatever
            // state the banner is in at that moment.
            updateVisibility(it.getVisibility() == View.VISIBLE)
        }
    }

    // Collapses the item to zero size while the banner is hidden.
    fun updateVisibility(visible: Boolean) {
        if (this.visible == visible) return
        this.visible = visible
        view?.let {
            val params = it.getLayoutParams()
            if (!visible) {
                params.height = 0
                params.width = 0
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            it.setLayoutParams(params)
        }
    }
}
