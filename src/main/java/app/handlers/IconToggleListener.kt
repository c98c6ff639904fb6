/*
 * Checked-change listener shared by two controls. Mode 0 serves the settings switch that moves
 * icon replacement to widget mode, and mode 1 serves an icon-pack checkbox in a list. The switch
 * branch either asks for confirmation or writes the preference and logs the click, using a shared
 * BooleanRef to skip one report. The checkbox branch keeps the icon's selection in step with the
 * box.
 */
package app.handlers

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.Toast
import app.ads3.AdEventReporter
import app.dialogs.WidgetHintDialog
import app.factory.ComponentFactory
import app.icon.IconItemViewHolder
import prefs.PrefsHelper
import com.live.wallpaper.theme.background.launcher.free.activity.SettingsActivity
import com.live.wallpaper.theme.background.launcher.free.activity.Try2InstallIconActivity
import iconpack.IconPack
import kotlin.jvm.internal.Ref

/**
 * owner and state are untyped. Mode 0 expects a SettingsActivity and a Ref.BooleanRef, any other
 * mode an IconItemViewHolder and an IconPack, and a mismatch fails at the cast.
 */
class IconToggleListener private constructor(
    private val mode: Int,
    private val owner: Any,
    private val state: Any?
) : CompoundButton.OnCheckedChangeListener {

    /** 图标列表 checkbox */
    constructor(holder: IconItemViewHolder, iconPack: IconPack, position: Int)
            : this(1, holder, iconPack)

    /** 挂件模式 switch */
    constructor(activity: SettingsActivity, suppressReport: Ref.BooleanRef)
            : this(0, activity, suppressReport)

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                val suppressReport = state as Ref.BooleanRef
                val activity = owner as SettingsActivity
                // Checking while topContainer is set raises the suppress flag, unchecks
                // replaceWidgetSwitch and opens WidgetHintDialog instead of applying anything.
                if (isChecked && activity.topContainer) {
                    suppressReport.element = true
                    activity.binding.replaceWidgetSwitch.isChecked = false
                    val onConfirm = ComponentFactory(activity, 21)
                    val dialog = WidgetHintDialog()
                    dialog.onConfirm = onConfirm
                    dialog.show(activity.supportFragmentManager, "icon_change_widget_hint")
                } else {
                    activity.topContainer = true
                    Try2InstallIconActivity.replaceMode = 1
                    // Below API 26 the flag is written through PrefsHelper, otherwise straight
                    // into the same ad_mediation_prefs file, and both paths store false.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        PrefsHelper.put(
                            "ICON_REPLACE_WIDGET_MODE",
                            false,
                            PrefsHelper.getPrefs("ad_mediation_prefs")
                        )
                    } else {
                        activity.applicationContext.getSharedPreferences(
                            "ad_mediation_prefs",
                            Context.MODE_PRIVATE
                        )
                            .edit()
                            .putBoolean("ICON_REPLACE_WIDGET_MODE", false)
                            .apply()
                    }
                    // The switch was reset by the code above, so the click is not reported
                    if (suppressReport.element.not()) {
                        AdEventReporter.logEvent(Bundle().also { it.putString("type", "false") }, "A_SettingA_Widget2Icon_onClick")
                    }
                    // Clearing the flag here means it suppresses only a single report.
                    suppressReport.element = false
                }
            }
            else -> {
                val holder = owner as IconItemViewHolder
                if (holder.activity.isDestroyed || holder.activity.isFinishing) return

                val iconPack = state as IconPack
                // Acting only when the box and the icon's selection differ means that if the reset
                // to unchecked below comes back through this listener, false already matches an
                // unselected icon and nothing more happens.
                if (holder.currentIcon?.isSelected != isChecked) {
                    if (isChecked &&
                        (iconPack.pkgName.isNullOrEmpty() || iconPack.isInstalled.not())) {
                        holder.views?.checkBox?.isChecked = false
                        Toast.makeText(holder.activity, 2132018002, Toast.LENGTH_SHORT).show()
                    } else {
                        holder.currentIcon?.isSelected = isChecked
                        holder.callback?.refresh()
                    }
                }
            }
        }
    }
}
