/*
 * Runs checkFavorite on the base path and discards its result.
 */
package app.dialog

internal suspend fun SourceDetailFragment.permissionCheck(basePath: String) {
    checkFavorite(basePath)
}
