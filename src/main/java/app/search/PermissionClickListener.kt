/*
 * Handles taps on the setup screen's permission buttons, with clickType choosing which system
 * settings page to open. Every branch first sets AppState.isRequestingPermission. The notification
 * and overlay branches also record the request on the SetupFragment, then call
 * CenterControllerUtils.ensureInitialized before opening settings.
 */
package app.search

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.centercontroller.CenterControllerUtils
import remoteconfig.AppState
import prefs.PrefsHelper
import app.dialogs.AccPermissionDialog
import theme.NotificationPermission

class PermissionClickListener(
    val setupFrag: SetupFragment,
    val act: FragmentActivity,
    val clickType: Int,
) : View.OnClickListener {

    /**
     * This constructor fixes clickType at 0, which selects the accessibility branch.
     */
    constructor(act: FragmentActivity, setupFrag: SetupFragment) : this(setupFrag, act, 0)

    override fun onClick(v: View?) {
        when (clickType) {
            0 -> {
                AppState.isRequestingPermission = true
                // Accessibility settings open directly only once the stored accept flag is true;
                // until then, the hint dialog is shown on the parent fragment manager instead.
                if (PrefsHelper.getPrefs("ad_mediation_prefs").getBoolean("PREF_KEY_ACC_POP_ACCEPT", false)) {
                    CenterControllerUtils.ensureInitialized()
                    NotificationPermission.openAccessibilitySettings(act)
                } else {
                    AccPermissionDialog()
                        .show(setupFrag.getParentFragmentManager(), "acc_permission_hint")
                }
            }

            1 -> {
                AppState.isRequestingPermission = true
                setupFrag.notificationRequested = true
                CenterControllerUtils.ensureInitialized()
                NotificationPermission.openNotificationSettings(act)
            }

            else -> {
                // Any clickType other than 0 or 1 lands here, for example 2 or -1.
                AppState.isRequestingPermission = true
                setupFrag.overlayRequested = true
                CenterControllerUtils.ensureInitialized()
                NotificationPermission.openOverlaySettings(act)
            }
        }
    }
}
