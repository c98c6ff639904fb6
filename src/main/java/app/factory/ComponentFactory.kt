package app.factory

import functions.Supplier
import results.Done
import prefs.PrefsHelper
import app.handlers.AppLifecycleObserver
import app.handlers.ImageDragAdapter
import app.handlers.ThemeDialog
import app.icon.ActivityHolderSource
import app.icon.DownloadPresenter
import app.icon.FavoritesPresenter
import app.icon.ImageDragPresenter
import app.icon.PagerHolder
import app.icon.PermissionPresenter
import app.icon.ViewHolderAdapter
import app.icon.WidgetGuidePresenter
import app.media.ScreenCaptureController
import app.result.SourceType
import app.search.FavoritesFragment
import analytics.AnalyticsHolder
import app.ads3.AdEventReporter
import util.ListUtils
import theme.NotificationPermission
import listeners.LeaveWindowListener

import android.os.Build
import android.os.Bundle

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity
import com.inmobi.media.A0
import com.inmobi.media.Ed_2
import com.inmobi.media.Ic_2
import com.inmobi.media.L0_2
import com.inmobi.media.S2_2
import com.inmobi.media.V5_2
import com.inmobi.media.Wm
import com.inmobi.media.a2_2
import com.inmobi.media.bb_2
import com.inmobi.media.ci
import com.inmobi.media.fd_2
import com.inmobi.media.i3_2
import com.inmobi.media.ja_2
import com.inmobi.media.y2_2
import com.live.wallpaper.theme.background.launcher.free.activity.BaseDownloadActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ControlDownloadActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ControlPermissionsActivity
import com.live.wallpaper.theme.background.launcher.free.activity.FavoritesActivity
import com.live.wallpaper.theme.background.launcher.free.activity.FavoritesDetailsActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SettingsActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity
import com.live.wallpaper.theme.background.launcher.free.activity.Try2InstallIconActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetGuideActivity
import com.elbelix.widget.wallpaper.centercontroller.services.ScreenCaptureService

import zendesk.classic.messaging.MessagingActivity

/** Runs or builds the object selected by [kind], using [arg] as its input. */
class ComponentFactory(
    val arg: Any,
    val kind: Int,
) : Supplier {
    /**
     * Each kind casts arg to one fixed type, so an arg of another type throws ClassCastException.
     * Any kind outside 0 to 28, negative ones included, falls through to the screen capture
     * branch.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> kotlin.jvm.internal.l_2.a(arg as Array<*>)

            1 -> {
                val activity = arg as AdmConfigSearchActivity
                // currentFocus is null when no view has focus, and the call is then skipped. The
                // list still gets clearFocus either way.
                activity.currentFocus?.clearFocus()
                (activity.binding.recyclerView as RecyclerView).clearFocus()
                // Branches run only for their side effects and return Done.INSTANCE, so the caller
                // still gets a non-null result.
                Done.INSTANCE
            }

            2 -> A0.b(arg as A0)
            3 -> Ed_2.a(arg as Ed_2)
            4 -> Ic_2.a(arg as Ic_2)
            5 -> L0_2.a(arg as L0_2)
            6 -> V5_2.a(arg as V5_2)
            7 -> Wm.a(arg as Wm)
            8 -> a2_2.e(arg as a2_2)
            9 -> bb_2.a(arg as bb_2)
            10 -> ci.l(arg as String)
            11 -> fd_2.a(arg as fd_2)
            12 -> i3_2.b(arg as S2_2)
            13 -> ja_2.d(arg as ja_2)
            14 -> y2_2.a(arg as y2_2)

            15 -> {
                AnalyticsHolder.INSTANCE.get()
                // Whether the notification permission is required is decided from the running SDK
                // level and passed to the presenter.
                val required = NotificationPermission.isRequired(Build.VERSION.SDK_INT)
                DownloadPresenter(arg as BaseDownloadActivity, required)
            }

            // Yields true only while the activity is not busy.
            16 -> !(arg as ControlDownloadActivity).isBusy

            17 -> {
                val activity = arg as ControlPermissionsActivity
                PermissionPresenter(activity, LeaveWindowListener(activity, 20))
            }

            18 -> {
                val presenter = FavoritesPresenter()
                presenter.activity = arg as FavoritesActivity
                presenter
            }

            19 -> {
                val intExtra = (arg as FavoritesDetailsActivity).intent
                    .getIntExtra("EXTRA_TYPE", SourceType.NO_VALUE.value)
                val fragment: Fragment = FavoritesFragment()
                fragment.arguments = Bundle().apply { putInt("arg_type", intExtra) }
                fragment
            }

            20 -> {
                (arg as AppLifecycleObserver).refresh()
                Done.INSTANCE
            }

            21 -> {
                val activity = arg as SettingsActivity
                activity.isReplacing = false
                (activity.binding.modeSwitch as SwitchCompat).isChecked = true
                // Both paths write ICON_REPLACE_WIDGET_MODE = true into the same
                // "ad_mediation_prefs" file. Below API 26 the write goes through PrefsHelper
                // instead of the platform editor.
                if (Build.VERSION.SDK_INT < 26) {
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
                Done.INSTANCE
            }

            22 -> {
                val dialog = ThemeDialog(arg as ThemeActivity)
                dialog.callback = DefaultThemeAction.INSTANCE
                dialog
            }

            // Same rule as kind 16: true only when not busy.
            23 -> !(arg as WallpaperActivity).isBusy

            24 -> {
                val activity = arg as WidgetGuideActivity
                val presenter = WidgetGuidePresenter(activity)
                presenter.host = activity
                // The titles keep the order of the two string resources.
                presenter.titles = ListUtils.asList(
                    arrayOf(activity.getString(2132017654), activity.getString(2132018346)),
                )
                presenter
            }

            25 -> ViewHolderAdapter((arg as PagerHolder).activity)
            26 -> ImageDragPresenter(arg as ImageDragAdapter)
            27 -> PagerHolder((arg as ActivityHolderSource).activity)
            28 -> (arg as MessagingActivity).b
            else -> ScreenCaptureController(arg as ScreenCaptureService)
        }
}
