package app.search

/**
 * Where the icon rows (app.icon.IconItemViewHolder) report to; the sheet that shows them sets it
 * (InstallPagerAdapter for a theme's sheet, IconInstallActivity for an icon pack's).
 */
object IconInstallConfig {
    /** Prefix of the rows' events, e.g. "A_T_Install_I". */
    @JvmField
    var eventPrefix = "A_I_Install"

    /** The scene of their ads ("theme", "icon"), the start of the ads' "from". */
    @JvmField
    var adScene = "icon"
}
