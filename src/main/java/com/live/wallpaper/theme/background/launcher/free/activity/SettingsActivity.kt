package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import app.ads3.AdEventReporter
import app.dialogs.PasswordDialogFragment
import app.dialogs.WidgetHintDialog
import app.factory.ComponentFactory
import app.handlers.SettingsToggleListener
import app.settings.LeaveWindowListener
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * The settings screen, opened by the tabs' settings buttons: the control-center switch, the
 * adaptive-icon switch, the icon-to-widget mode switch, the entries to help, feedback and the
 * subscription, and the hidden admin entry (a long press on the version line asks for the admin
 * password; once it was given, the admin row stays).
 */
class SettingsActivity : BaseActivity() {

    class Binding(
        val root: View,
        val controlSwitch: SwitchCompat,
        val adaptiveIconSwitch: SwitchCompat,
        val replaceWidgetSwitch: SwitchCompat,
        val adminEntry: View,
    )

    lateinit var binding: Binding

    /** True while turning the icon-to-widget switch on still asks for confirmation first. */
    var topContainer = true

    /** True once the admin screen was opened from here. */
    var adminOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_settings, null, false)
        binding = Binding(
            root,
            ViewCompat.requireViewById(root, R.id.settings_control_switch),
            ViewCompat.requireViewById(root, R.id.settings_adaptive_icon_switch),
            ViewCompat.requireViewById(root, R.id.settings_replace_widget_switch),
            ViewCompat.requireViewById(root, R.id.settings_admin),
        )
        setContentView(root)
        val prefs = getSharedPreferences("ad_mediation_prefs", MODE_PRIVATE)
        // Each switch shows its stored state before its listener is set.
        binding.controlSwitch.isChecked = prefs.getBoolean("PREF_KEY_CENTER_CONTROL", false)
        binding.adaptiveIconSwitch.isChecked = prefs.getBoolean("PREF_KEY_ADAPTIVE_ICON", false)
        binding.replaceWidgetSwitch.isChecked = prefs.getBoolean("ICON_REPLACE_WIDGET_MODE", false)
        binding.controlSwitch.setOnCheckedChangeListener(SettingsToggleListener(this, 0))
        binding.adaptiveIconSwitch.setOnCheckedChangeListener(SettingsToggleListener(this, 1))
        // kind 0 of app.handlers.IconToggleListener: turning the mode on asks first; the switch
        // goes back off until the hint is confirmed (app.factory.ComponentFactory kind 21),
        // which turns it on again with topContainer false, so that the check lets it through.
        // Turning it off stores it off. The first commit also records the mode in
        // Try2InstallIconActivity.replaceMode, which nothing reads.
        var suppressReport = false
        binding.replaceWidgetSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && topContainer) {
                // Set before unchecking, which re-enters this listener at once.
                suppressReport = true
                binding.replaceWidgetSwitch.isChecked = false
                val dialog = WidgetHintDialog()
                dialog.onConfirm = ComponentFactory(this, 21)
                dialog.show(supportFragmentManager, "icon_change_widget_hint")
            } else {
                topContainer = true
                prefs.edit().putBoolean("ICON_REPLACE_WIDGET_MODE", false).apply()
                if (!suppressReport) {
                    AdEventReporter.logEvent(Bundle().apply { putString("type", "false") }, "A_SettingA_Widget2Icon_onClick")
                }
                suppressReport = false
            }
        }
        ViewCompat.requireViewById<View>(root, R.id.settings_back).setOnClickListener { finish() }
        ViewCompat.requireViewById<View>(root, R.id.settings_help).setOnClickListener {
            startActivity(Intent(this, HelpActivity::class.java))
        }
        ViewCompat.requireViewById<View>(root, R.id.settings_feedback).setOnClickListener {
            startActivity(Intent(this, FeedbackActivity::class.java).putExtra(FeedbackActivity.EXTRA_FROM, "setting"))
        }
        ViewCompat.requireViewById<View>(root, R.id.settings_vip).setOnClickListener {
            startActivity(VipActivity.createIntent(this, "setting"))
        }
        if (prefs.getBoolean("PREF_KEY_DIRECT_ACCESS", false)) onAdminOpened()
        binding.adminEntry.setOnClickListener { startActivity(Intent(this, AdmActivity::class.java)) }
        ViewCompat.requireViewById<View>(root, R.id.settings_version).setOnLongClickListener {
            val dialog = PasswordDialogFragment()
            dialog.callback = LeaveWindowListener(this)
            dialog.show(supportFragmentManager, "admin_password")
            true
        }
    }

    /** The admin row shows once the password was given. */
    fun onAdminOpened() {
        binding.adminEntry.visibility = View.VISIBLE
    }
}
