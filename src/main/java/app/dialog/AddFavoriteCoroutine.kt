/*
 * Adds the current source brief to favorites and does nothing without one.
 */
package app.dialog

suspend fun SourceDetailFragment.addFavorite() {
    val mSourceBrief = this.sourceBrief
    if (mSourceBrief != null) {
        favoriteModel.addFavorite(requireActivity(), mSourceBrief)
    }
}
