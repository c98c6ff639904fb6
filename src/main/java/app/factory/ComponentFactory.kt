package app.factory

import prefs.PrefsHelper
import app.handlers.AppLifecycleObserver
import app.icon.WidgetGuidePresenter
import app.ads3.AdEventReporter

import android.os.Build
import android.os.Bundle

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ControlDownloadActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SettingsActivity
import com.live.wallpaper.theme.background.launcher.free.activity.Try2InstallIconActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetGuideActivity

/** Runs or builds the object selected by [kind], using [arg] as its input. */
class ComponentFactory(
    val arg: Any,
    val kind: Int,
) : () -> Any? {
    /**
     * Each kind casts arg to one fixed type, so an arg of another type throws ClassCastException.
     * Any kind not listed, negative ones included, does nothing.
     */
    override fun invoke(): Any? =
        when (kind) {
            1 -> {
                val activity = arg as AdmConfigSearchActivity
                // currentFocus is null when no view has focus, and the call is then skipped. The
                // list still gets clearFocus either way.
                activity.currentFocus?.clearFocus()
                (activity.binding.recyclerView as RecyclerView).clearFocus()
                // Branches run only for their side effects and return Unit, so the caller still
                // gets a non-null result.
                Unit
            }

            // Yields true only while the activity is not busy.
            16 -> !(arg as ControlDownloadActivity).isBusy

            20 -> {
                (arg as AppLifecycleObserver).refresh()
                Unit
            }

            21 -> {
                val activity = arg as SettingsActivity
                activity.topContainer = false
                (activity.binding.replaceWidgetSwitch as SwitchCompat).isChecked = true
                // Both paths write ICON_REPLACE_WIDGET_MODE = true into the same
                // "ad_mediation_prefs" file. Below API 26 the write goes through PrefsHelper
                // instead of the platform editor.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    PrefsHelper.put(
                        "ICON_REPLACE_WIDGET_MODE",
                        true,
                        PrefsHelper.getPrefs("ad_mediation_prefs"),
                    )
                } else {
                    // apply() writes to disk asynchronously, so the value is in memory before the
                    // write finishes.
                    activity.applicationContext
                        .getSharedPreferences("ad_mediation_prefs", 0)
                        .edit()
                        .putBoolean("ICON_REPLACE_WIDGET_MODE", true)
                        .apply()
                }
                // Set before the click event is logged.
                Try2InstallIconActivity.launchType = 2
                AdEventReporter.logEvent(
                    Bundle().apply { putString("type", "true") },
                    "A_SettingA_Widget2Icon_onClick",
                )
                Unit
            }

            // Same rule as kind 16: true only when not busy.
            23 -> !(arg as WallpaperActivity).isBusy

            24 -> {
                val activity = arg as WidgetGuideActivity
                val presenter = WidgetGuidePresenter(activity)
                presenter.host = activity
                // The titles keep the order of the two string resources.
                presenter.titles = listOf(
                    activity.getString(2132017654), activity.getString(2132018346),
                )
                presenter
            }

            // The other kinds reached ad-SDK internals or classes no file defines (README).
            else -> Unit
        }
}
