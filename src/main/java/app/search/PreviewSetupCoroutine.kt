/*
 * Builds the control preview for a DiyControlFragment and puts it in the fragment's
 * previewContainer. When the fragment holds a savedState, its values are copied onto the fragment
 * and the preview uses a config rebuilt from them. Otherwise the given config is applied through
 * applyConfig and used as it is. After the view is added, the restored path also refreshes the
 * seek bar and the status views, and may call pickBackground.
 */
package app.search

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.centercontroller.CenterControllerUtils
import app.centercontroller2.DiyControlPreviewView
import com.elbelix.plugin.model.DiyControlPreviewConfig
import com.elbelix.widget.wallpaper.centercontroller.models.DiyControlUserConfig

class PreviewSetupCoroutine(
    private val fragment: DiyControlFragment,
    private val config: DiyControlPreviewConfig,
    private val activity: FragmentActivity
) {

    fun run() {
        // Does nothing when the fragment has no view or isn't added, since its binding is used
        // further down.
        fragment.view ?: return
        if (!fragment.isAdded) return
        fragment.previewConfig = config.copy()
        val restored = fragment.savedState
        var activeConfig = config
        if (restored != null) {
            // savedState is cleared so the saved values are applied only once.
            fragment.savedState = null
            fragment.shape = restored.shape
            fragment.svgAlpha = restored.svgAlpha
            fragment.svgBaseColor = DiyControlPreviewConfig.normalizeColor(restored.svgBaseColor)
            fragment.fontColor = DiyControlPreviewConfig.normalizeColor(restored.fontColor)
            val unblurredUri = restored.unblurredBackgroundUri
            // The background falls back from the saved URI to the unblurred URI, then to the
            // config's background.
            fragment.background = restored.backgroundUri ?: unblurredUri ?: activeConfig.background
            fragment.unblurredBackground = unblurredUri
            // backgroundBlurred starts out false; a saved blurred background is handled after the
            // view is added.
            fragment.backgroundBlurred = false
            fragment.status = restored.status
            fragment.updateBackgroundIcon()
        } else {
            fragment.applyConfig(activeConfig)
        }

        if (restored != null) {
            // The config is rebuilt from the restored fragment fields, so the preview shows the
            // restored values rather than the passed config.
            activeConfig = DiyControlPreviewConfig(
                fragment.shape,
                fragment.svgAlpha,
                DiyControlPreviewConfig.normalizeColor(fragment.svgBaseColor),
                DiyControlPreviewConfig.normalizeColor(fragment.fontColor),
                fragment.background
            )
        }
        CenterControllerUtils.ensureInitialized()
        val view1 = DiyControlPreviewView(activity)
        view1.applyUserConfig(
            DiyControlUserConfig(
                activeConfig.shape,
                activeConfig.svgColor(),
                activeConfig.fontColor,
                activeConfig.background
            )
        )
        fragment.previewView = view1

        (view1.parent as? ViewGroup)?.removeView(view1)
        // The container is emptied so only the new preview view stays in it when this runs again.
        fragment.binding.previewContainer.removeAllViews()
        // -1 is MATCH_PARENT, so the preview fills the container in both directions.
        val layoutParams = FrameLayout.LayoutParams(-1, -1)
        fragment.binding.previewContainer.addView(view1, layoutParams)
        if (restored != null) {
            fragment.updateSeekBar()
            fragment.updateViewsForStatus()
            if (restored.isBackgroundBlurred) {
                val unblurredUri = restored.unblurredBackgroundUri
                // pickBackground is called only when the saved state was blurred, an unblurred URI
                // exists and hasCustomBackground returns true.
                if (!unblurredUri.isNullOrEmpty() && fragment.hasCustomBackground()) {
                    fragment.pickBackground()
                }
            }
        }
    }
}
