/*
 * Favorites the source brief when it is present, like addFavorite.
 */
package app.dialog

internal suspend fun SourceDetailFragment.favoriteBrief() {
    val mSourceBrief = this.sourceBrief
    if (mSourceBrief != null) {
        favoriteModel.addFavorite(requireActivity(), mSourceBrief)
    }
}
