package com.live.wallpaper.theme.background.launcher.free.activity

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import app.ads.AdManager
import app.handlers.AdmClickListener
import app.handlers.AdmCoinsToast
import app.handlers.AdmSwitchListener
import billing.BillingState
import com.live.wallpaper.theme.background.launcher.free.R
import debug.AdDebug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.AppSession
import ui.ToastHelper

/**
 * The hidden admin screen, opened from the settings screen once the admin password was entered:
 * the MAX mediation debugger, a billing flow, ad loading, the remote-config screen, the messaging
 * token, a coin reward, and the debug switches kept in "ad_mediation_prefs" (AdmSwitchListener).
 */
class AdmActivity : BaseActivity() {

    /** switchView is the "print log" switch, which its whole row toggles. */
    class Binding(val root: View, val switchView: SwitchCompat)

    lateinit var binding: Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_adm, null, false)
        binding = Binding(root, ViewCompat.requireViewById(root, R.id.adm_switch_log))
        setContentView(root)
        // The position in this list is the action id of AdmClickListener.
        listOf(
            R.id.adm_back, R.id.adm_notification, R.id.adm_debugger, R.id.adm_contact, R.id.adm_billing,
            R.id.adm_load_ads, R.id.adm_remote_config, R.id.adm_fcm_token, R.id.adm_reward, R.id.adm_row_log,
        ).forEachIndexed { id, viewId -> ViewCompat.requireViewById<View>(root, viewId).setOnClickListener(AdmClickListener(this, id)) }
        val prefs = getSharedPreferences("ad_mediation_prefs", MODE_PRIVATE)
        // The position in this list is the mode of AdmSwitchListener; each switch shows its stored value.
        listOf(
            R.id.adm_switch_dev to prefs.getBoolean("PREF_KEY_NET_TEST_DEV", false),
            R.id.adm_switch_resource to (prefs.getInt("PREF_KEY_TEST_RESOURCE", 0) == 1),
            R.id.adm_switch_page_info to (prefs.getInt("PREF_KEY_SHOW_PAGE_INFO", 0) == 1),
            R.id.adm_switch_log to AdDebug.debugEnabled,
        ).forEachIndexed { mode, (viewId, on) ->
            val switch = ViewCompat.requireViewById<SwitchCompat>(root, viewId)
            switch.isChecked = on
            switch.setOnCheckedChangeListener(AdmSwitchListener(this, mode))
        }
    }

    suspend fun requestNotificationPermission() = withContext(Dispatchers.Main) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this@AdmActivity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
        }
    }

    /** Buys the weekly subscription; the store stand-in ends every purchase unpaid. */
    suspend fun showBillingFlow() {
        val paid = BillingState.billingDataSource.purchase(this, "sub_weekly")
        ToastHelper.create(this, "Billing flow: " + if (paid) "purchased" else "not purchased").show()
    }

    fun loadAds() {
        AdManager.getInstance(this).loadAds()
        ToastHelper.create(this, "Loading ads").show()
    }

    /** Grants 1000 coins, then says so on the main thread. */
    suspend fun rewardDialog() {
        AppSession.addCoins(1000)
        withContext(Dispatchers.Main, AdmCoinsToast(this, null) as suspend CoroutineScope.() -> Unit)
    }
}
