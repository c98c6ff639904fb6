/*
 * Routes clicks from the DIY control preview to one of eleven branches, chosen by the integer mode
 * fixed at construction. Most branches set the fragment's status and then call
 * updateViewsForStatus, so the status has to be written before the views are refreshed. Modes 3, 5
 * and 9 copy values from previewConfig back onto the fragment before pushConfigToHost. Mode 2
 * either saves and applies the control in a coroutine or opens an unlock dialog first.
 */
package app.search

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.dialog.UnlockDialog
import app.ads3.AdEventReporter
import com.github.dhaval2404.imagepicker.ImagePicker
import com.live.wallpaper.theme.background.launcher.free.activity.FreeWallpaperListActivity
import com.live.wallpaper.theme.background.launcher.free.model.UnlockMode
import com.elbelix.plugin.model.DiyControlPreviewConfig
import kotlinx.coroutines.launch

// The mode selects which action this listener performs on the fragment.
public class DiyPreviewClickListener(
    private val fragment: DiyControlFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Modes 0 and 1 step forward to status 1 and 2. Modes 3 to 6 return to status 0,
                // and so does mode 9 when a config exists.
                fragment.status = 1
                fragment.updateViewsForStatus()
            }

            1 -> {
                fragment.status = 2
                fragment.updateViewsForStatus()
            }

            2 -> {
                AdEventReporter.logAdEvent("A_Co_Diy_Install_onClick")
                // When applyWatermark is true the control is saved and applied at once; otherwise
                // the unlock dialog comes first.
                if (fragment.applyWatermark) {
                    // The coroutine runs in the view's lifecycle scope, so it is cancelled if the
                    // fragment's view is destroyed.
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        // DiyInstallCoroutine: saves the DIY control and applies it
                        val key = fragment.captureAndSave(null) ?: return@launch
                        // A null key from captureAndSave ends the coroutine before applyChoice
                        // runs.
                        fragment.applyChoice(key, false)
                    }
                } else {
                    val activity = fragment.activity
                    // A detached fragment has a null activity, and then no dialog is shown.
                    if (activity != null) {
                        fragment.controlKey = ""
                        val unlockMode: UnlockMode = com.facebook.appevents.p_2.x()

                        val watermarkDialog = UnlockDialog(
                            activity = activity,
                            unlockMode = unlockMode,
                            unlockLevel = 0,
                            unlockHandler = androidx.localbroadcastmanager.content.UnlockActionHandler(2, fragment, activity)
                        )
                        // The fragment keeps this dialog instance, and the dismiss callback
                        // receives the same instance.
                        fragment.watermarkDialog = watermarkDialog

                        // The listener is attached before show(), so every dismissal of this
                        // dialog reaches DismissCallback.
                        watermarkDialog.setOnDismissListener(DismissCallback(0, fragment, watermarkDialog))
                        watermarkDialog.show()
                    }
                }
            }

            3 -> {
                // Restores shape, alpha and both colours, running the colours through
                // normalizeColor. With no config, the click only returns to status 0.
                val cfg = fragment.previewConfig
                if (cfg != null) {
                    fragment.shape = cfg.shape
                    fragment.svgAlpha = cfg.svgAlpha
                    fragment.svgBaseColor = DiyControlPreviewConfig.normalizeColor(cfg.svgBaseColor)
                    fragment.fontColor = DiyControlPreviewConfig.normalizeColor(cfg.fontColor)
                    // The seek bar and tab are refreshed from the restored fields before the host
                    // receives the config.
                    fragment.updateSeekBar()
                    fragment.updateSelectedTab()
                    fragment.pushConfigToHost()
                }
                fragment.status = 0
                fragment.updateViewsForStatus()
            }

            4 -> {
                fragment.status = 0
                fragment.updateViewsForStatus()
            }

            5 -> {
                val cfg = fragment.previewConfig
                if (cfg != null) {
                    // The current bitmap is recycled before the background is replaced. The blur
                    // flag and saved unblurred copy are cleared, so the restored background starts
                    // unblurred.
                    fragment.recycleBitmap()
                    fragment.background = cfg.background
                    fragment.backgroundBlurred = false
                    fragment.unblurredBackground = null
                    fragment.updateBackgroundIcon()
                    fragment.pushConfigToHost()
                }
                fragment.status = 0
                fragment.updateViewsForStatus()
            }

            6 -> {
                fragment.status = 0
                fragment.updateViewsForStatus()
            }

            7 -> {
                ImagePicker.with(fragment).galleryOnly().crop(1080.0f, 2338.0f).start()
            }

            8 -> {
                val activity = fragment.activity
                if (activity != null) {
                    val intent = Intent(activity, FreeWallpaperListActivity::class.java)
                    // The wallpaper list's result is delivered to the fragment under request code
                    // 1001.
                    fragment.startActivityForResult(intent, 1001)
                }
            }

            9 -> {
                // Unlike modes 3 and 5, a missing config returns without resetting the status.
                val cfg = fragment.previewConfig ?: return
                fragment.recycleBitmap()
                // applyConfig restores the settings in one call, then the blur state is cleared
                // and the views refreshed as in mode 3.
                fragment.applyConfig(cfg)
                fragment.backgroundBlurred = false

                fragment.unblurredBackground = null
                fragment.updateSeekBar()
                fragment.updateSelectedTab()
                fragment.pushConfigToHost()
                fragment.status = 0
                fragment.updateViewsForStatus()
            }

            else -> {
                // Mode 10, the background option: blurs the custom background or restores it.
                fragment.pickBackground()
            }
        }
    }
}

/** The name DiyControlFragment gives this listener. */
typealias ControlClickListener = DiyPreviewClickListener
