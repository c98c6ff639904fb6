package app.icon

import billing.BillingState
import com.facebook.appevents.p_2
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier
import app.search.IconInstallFragment
import iconpack.IconPack
import viewholders.BaseViewBinder

/**
 * The icon rows of an install sheet's icon tab ([fragment]): one IconItemViewHolder per icon of
 * the pack. [unlockedIconNames] holds the icons whose watermark was removed by an ad.
 */
class IconAdapter(private val fragment: IconInstallFragment) : ControllerActions() {

    val unlockedIconNames: MutableSet<String> = HashSet()

    fun isLocked(icon: IconPack, position: Int): Boolean = icon.isLock

    /** With the watermark tier, an icon whose watermark no ad removed is installed with it. */
    fun shouldApplyWatermark(icon: IconPack, position: Int): Boolean =
        !BillingState.isPremium() && hasWatermarkTier(p_2.x()) && icon.icon !in unlockedIconNames

    override fun createViewHolder(viewType: Int): BaseViewBinder = IconItemViewHolder(
        fragment.requireActivity(), fragment.storageKey, fragment.storageKey, false,
        fragment.viewLifecycleOwner, this, fragment, null
    )
}
