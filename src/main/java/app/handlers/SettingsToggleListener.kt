/*
 * Checked-change listener for two settings switches, picked by mode. Mode 0 applies the control
 * center state only after three checks in order: control resources on disk, a saved apply state,
 * and notification policy access. Each failed check unchecks controlSwitch and logs the click with
 * a status naming that check. Any other mode stores the adaptive icon preference and, when it is
 * turned on, shows a card dialog built from an inflated layout.
 */
package app.handlers

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBindings
import app.ads3.AdEventReporter
import app.centercontroller.CenterControllerUtils
import app.download2.WallpaperStorage
import prefs.PrefsHelper
import com.live.wallpaper.theme.background.launcher.free.activity.ControlPermissionsActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SettingsActivity
import config.ControllerConfigRepository
import theme.NotificationPermission
import java.io.File

class SettingsToggleListener(
    private val activity: SettingsActivity,
    private val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    /**
     * mode is fixed per instance: 0 selects the control branch and every other value selects the
     * adaptive icon branch.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                // ensureInitialized is called again before each later step as well.
                CenterControllerUtils.ensureInitialized()
                val resourceDir = File(WallpaperStorage.getControlDir(activity))
                val cacheDir = WallpaperStorage.getControlResource(activity, "")
                // Resources count as present when either folder holds at least one sub-folder
                val hasResource = resourceDir.exists() && resourceDir.isDirectory &&
                    resourceDir.listFiles()?.any { it.isDirectory } == true
                val hasCache = cacheDir.exists() && cacheDir.isDirectory &&
                    cacheDir.listFiles()?.any { it.isDirectory } == true
                // Example: if the control dir holds only files and the cache dir has no
                // sub-folders, both flags are false. The switch is then reset even when the user
                // was turning it off, and the event records type false with status no_resource.
                if (!hasResource && !hasCache) {
                    activity.binding.controlSwitch.isChecked = false
                    Toast.makeText(activity, 2132017475, Toast.LENGTH_LONG).show()
                    val bundle = Bundle()
                    bundle.putBoolean("type", isChecked)
                    bundle.putString("status", "no_resource")
                    AdEventReporter.logEvent(bundle, "A_SettingA_EnableControl_onClick")
                } else {
                    CenterControllerUtils.ensureInitialized()
                    val applyState = ControllerConfigRepository.getApplyState(
                        activity,
                        "PREF_KEY_CENTER_CONTROL_APPLY"
                    )
                    // A null, empty or whitespace-only apply state counts as nothing applied.
                    if (applyState.isNullOrBlank()) {
                        activity.binding.controlSwitch.isChecked = false
                        Toast.makeText(activity, 2132017244, Toast.LENGTH_LONG).show()
                        val bundle = Bundle()
                        bundle.putBoolean("type", isChecked)
                        bundle.putString("status", "no_apply")
                        AdEventReporter.logEvent(bundle, "A_SettingA_EnableControl_onClick")
                    } else {
                        CenterControllerUtils.ensureInitialized()
                        // Without notification policy access, the switch is reset and
                        // ControlPermissionsActivity opens in a new task, and enable is not
                        // called.
                        if (!NotificationPermission.isNotificationPolicyAccessGranted(
                                activity
                            )
                        ) {
                            activity.binding.controlSwitch.isChecked = false
                            val intent = Intent(activity, ControlPermissionsActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            activity.startActivity(intent)
                            val bundle = Bundle()
                            bundle.putBoolean("type", isChecked)
                            bundle.putString("status", "no_permission")
                            AdEventReporter.logEvent(bundle, "A_SettingA_EnableControl_onClick")
                        } else {
                            CenterControllerUtils.ensureInitialized()
                            // Only after all three checks pass is the feature set to isChecked,
                            // which covers turning it both on and off.
                            NotificationPermission.enable(
                                activity,
                                "",
                                isChecked
                            )
                            val bundle = Bundle()
                            bundle.putBoolean("type", isChecked)
                            bundle.putString("status", "success")
                            AdEventReporter.logEvent(bundle, "A_SettingA_EnableControl_onClick")
                        }
                    }
                }
            }
            else -> {
                // Below API 26 the value goes through PrefsHelper, otherwise directly into
                // ad_mediation_prefs with apply(). The preference is saved before any dialog, so a
                // missing view below still leaves it stored.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    PrefsHelper.put(
                        "PREF_KEY_ADAPTIVE_ICON",
                        isChecked,
                        PrefsHelper.getPrefs("ad_mediation_prefs")
                    )
                } else {
                    activity.applicationContext.getSharedPreferences(
                        "ad_mediation_prefs",
                        Context.MODE_PRIVATE
                    )
                        .edit()
                        .putBoolean("PREF_KEY_ADAPTIVE_ICON", isChecked)
                        .apply()
                }
                if (isChecked) {
                    // The inflated layout must hold three TextViews, and missingId tracks the
                    // lookup in progress so the exception names the first one that is absent.
                    val view = activity.layoutInflater.inflate(2131624258, null, false)
                    // Id of the child view reported when it is missing
                    var missingId = 2131427833
                    if ((ViewBindings.findChildViewById<View>(view, 2131427833) as TextView?) != null) {
                        missingId = 2131429027
                        val okButton = ViewBindings.findChildViewById<View>(view, 2131429027) as TextView?
                        if (okButton != null) {
                            missingId = 2131429554
                            if ((ViewBindings.findChildViewById<View>(view, 2131429554) as TextView?) != null) {
                                // The layout's root is cast to CardView and used as the dialog's
                                // content.
                                val cardView = view as CardView
                                val dialog = AlertDialog.Builder(activity)
                                    .create()
                                dialog.setView(cardView)
                                // kind 1 of DialogActionListener: OK closes the dialog.
                                okButton.setOnClickListener { dialog.dismiss() }
                                dialog.show()
                                // Window attributes are changed after show(), and a null window
                                // keeps the default size and gravity.
                                val window = dialog.window
                                if (window != null) {
                                    window.setBackgroundDrawableResource(2131100810)
                                    val attributes = window.attributes
                                    attributes.gravity = Gravity.CENTER
                                    // 284 dp is converted to pixels for the current density, for
                                    // example 568 px at density 2.0, and the truncated value
                                    // becomes the window width.
                                    attributes.width = TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        284.0f,
                                        activity.resources.displayMetrics
                                    )
                                        .toInt()
                                    window.attributes = attributes
                                }
                                AdEventReporter.logAdEvent("A_SettingA_AdaptiveIcon_onClick")
                                // Returning here skips the exception below, which is reached only
                                // when a lookup came back null.
                                return
                            }
                        }
                    }
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(
                        missingId
                    ))
                } else {
                    // Unchecking only logs the click and shows no dialog.
                    AdEventReporter.logAdEvent("A_SettingA_AdaptiveIcon_onClick")
                }
            }
        }
    }
}
