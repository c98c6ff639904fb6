/*
 * Holds the preview settings that PreviewSetupCoroutine copies back onto the fragment when a saved
 * state exists.
 */
package app.search

data class RestoredState(
    val status: Int,
    val svgAlpha: Int,
    val svgBaseColor: String,
    val shape: Int,
    val fontColor: String,
    val backgroundUri: String?,
    val unblurredBackgroundUri: String?,
    val isBackgroundBlurred: Boolean
)
