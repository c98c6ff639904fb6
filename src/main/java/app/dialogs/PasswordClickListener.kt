/*
 * Handles the password dialog's two buttons. Kind 0 compares the typed text with the admin
 * password from remote config, and any other kind only dismisses the dialog. On a match it starts
 * AdmActivity from the SettingsActivity held by the dialog's callback, stores a direct-access flag
 * in the ad_mediation_prefs preferences and then calls onAdminOpened. On a mismatch it shows a
 * toast.
 */
package app.dialogs

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.Toast
import prefs.PrefsHelper
import com.live.wallpaper.theme.background.launcher.free.activity.AdmActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SettingsActivity
import remoteconfig.FirebaseRemoteConfigManager

class PasswordClickListener
/**
 * Creates the listener with the given dialog and click target id.
 */
    (
    val host: PasswordDialogFragment,
    val targetId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val dialog: PasswordDialogFragment = host
        when (targetId) {
            0 -> {
                val wrapper = dialog.callback
                // With no callback set, no check is made and the dialog simply closes.
                if (wrapper != null) {
                    val enteredPassword: String = (dialog.binding.passwordInput as EditText).getText().toString()
                    val config = FirebaseRemoteConfigManager.getInstance()
                    val defaultPassword = config.defaults.get("android_admin_password") as String
                    // The in-app default is passed as the fallback, so the comparison still has a
                    // password when no fetched value exists.
                    val configuredPassword = config.getStrValue("android_admin_password", defaultPassword)
                    val activity = wrapper.owner as SettingsActivity
                    if (configuredPassword == enteredPassword) {
                        val intent = Intent(activity, AdmActivity::class.java)
                        intent.addFlags(268435456)
                        activity.startActivity(intent)
                        activity.adminOpened = true
                        // Both branches write the same boolean key to the same preferences file:
                        // below API 26 through PrefsHelper, otherwise through the application
                        // context's SharedPreferences with an asynchronous apply.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            val prefs = PrefsHelper.getPrefs("ad_mediation_prefs")
                            PrefsHelper.put("PREF_KEY_DIRECT_ACCESS", true, prefs)
                        } else {
                            activity.getApplicationContext()
                                .getSharedPreferences("ad_mediation_prefs", 0).edit()
                                .putBoolean("PREF_KEY_DIRECT_ACCESS", true).apply()
                        }
                        activity.onAdminOpened()
                    } else {
                        Toast.makeText(activity, "Wrong password", 1).show()
                    }
                }
                dialog.dismissAllowingStateLoss()
            }

            else -> dialog.dismissAllowingStateLoss()
        }
    }
}
