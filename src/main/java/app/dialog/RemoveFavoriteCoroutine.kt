/*
 * Removes the stored favorite entity and does nothing when it is null.
 */
package app.dialog

suspend fun SourceDetailFragment.removeFavorite() {
    favoriteEntity?.let {
        favoriteModel.removeFavorite(it)
    }
}
