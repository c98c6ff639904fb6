package app.icon

import iconpack.IconPack

/**
 * The install of an icon row after the interstitial gate: kind 0 from the watermark row's install
 * action, kind 1 from the install button of an open icon; both install the icon.
 */
class IconInstallAction(private val holder: IconItemViewHolder, private val icon: IconPack, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0, 1 -> holder.installIcon(icon)
        }
    }
}
