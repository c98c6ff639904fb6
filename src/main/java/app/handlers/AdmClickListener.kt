/*
 * Runs one fixed action on an AdmActivity when a view is clicked, chosen by the integer id given
 * at construction. Ids 0 to 8 each pick one action: closing the activity, asking for notification
 * permission, opening the AppLovin mediation debugger, showing toasts, starting billing, loading
 * ads, opening the Firebase config screen, fetching the FCM token, or opening the reward dialog.
 * Any other id flips the binding's switch. Suspending actions are launched in the activity's
 * lifecycleScope, so they are cancelled along with the activity's lifecycle.
 */
package app.handlers

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.applovin.sdk.AppLovinSdk
import com.common.firebase.remoteconfig.validation.activity.FirebaseConfigActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.live.wallpaper.theme.background.launcher.free.activity.AdmActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.ToastHelper

internal class AdmClickListener(private val activity: AdmActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // Launched on Dispatchers.IO, so requestNotificationPermission runs off the main
                // thread.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    activity.requestNotificationPermission()
                }
            }
            2 -> {
                val sdk = AppLovinSdk.getInstance(activity)
                sdk.showMediationDebugger()
            }
            3 -> {
                ToastHelper.create(activity,"Please contact app development").show()
            }
            4 -> {
                // With no dispatcher given, this runs on lifecycleScope's main dispatcher, unlike
                // cases 1 and 8.
                activity.lifecycleScope.launch {
                    activity.showBillingFlow()
                }
            }
            5 -> {
                activity.lifecycleScope.launch {
                    activity.loadAds()
                }
            }
            6 -> {
                val context = activity
                val i = Intent(context, FirebaseConfigActivity::class.java)
                // The config screen is started with FLAG_ACTIVITY_NEW_TASK added to the intent.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(i)
            }
            7 -> {
                ToastHelper.create(activity,"Loading FCM, need VPN").show()
                // kind 16 of callbacks.ActivityRef: the token, once it arrives, is shown.
                val activityRef = OnCompleteListener<String> { task ->
                    ToastHelper.create(activity, if (task.isSuccessful) "FCM token: " + task.result else "FCM token failed").show()
                }
                // The token request is asynchronous. The listener fires once, on success or
                // failure, after the first toast has already shown.
                FirebaseMessaging.getInstance().token.addOnCompleteListener(activityRef)
            }
            8 -> {
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    activity.rewardDialog()
                }
            }
            else -> {
                // Any id outside 0 to 8, such as 9 or -1, ends up here. It inverts the switch, so
                // a checked switch becomes unchecked.
                val wallpaperBinding = activity.binding
                val switchView = wallpaperBinding.switchView
                val enabled = switchView.isChecked()
                switchView.setChecked(!enabled)
            }
        }
    }
}
