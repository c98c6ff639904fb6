/*
 * Applies a fetched colour hex as the selected theme; a null result changes nothing.
 */
package app.search

internal suspend fun DiyControlFragment.fetchKey() {
    val colorHex = fetchColorHex(null) as String?
    if (!(colorHex == null)) {
        selectedColorHex = colorHex
        selectTheme(colorHex, false)
    }
}
