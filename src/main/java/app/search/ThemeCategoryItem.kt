/*
 * A BaseModeFragment for the theme category that reports the title "theme" and the mode
 * SourceType.THEME.
 */
package app.search

import app.result.SourceType

open class ThemeCategoryItem : BaseModeFragment() {

    private val category = SourceType.THEME
    private val key = "theme"

    override val title get() = key

    override val mode get() = category
}
