package app.dispatch4

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.lifecycle.j0_2
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.AIActivity
import com.live.wallpaper.theme.background.launcher.free.activity.FeedbackSubmitActivity
import com.live.wallpaper.theme.background.launcher.free.activity.IconInstallActivity
import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SourceListActivity
import com.live.wallpaper.theme.background.launcher.free.activity.StartActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeInstallActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity
import com.elbelix.widget.wallpaper.centercontroller.views.FullscreenPopupView
import com.elbelix.widget.wallpaper.centercontroller.views.GuideOverlayView
import com.elbelix.widget.wallpaper.centercontroller.views.HorizontalSeekBarControlView
import gh.E_2
import java.lang.reflect.Method
import java.util.concurrent.TimeoutException
import actions.DeferredAction
import ads.banner.AdManagerMediumBanner
import ads.AdPreloader
import ads.AdRefresher
import ads.BannerAdLoader
import app.centercontroller2.PopupAnimationEndListener
import app.centercontroller2.PopupTranslationListener
import billing.BillingDataSource
import connection.ConnectCoroutine
import connection.SharedConnection
import debug.AdDebug
import app.handlers.AIResultCoroutine
import launch.StartupCoroutine
import listeners.LeaveWindowListener
import network.NetworkRequest
import network.RequestError
import player.PlayerState
import player.PlayerTimer
import preview.PreviewState
import preview.PreviewTimer
import reporting.ErrorReporter
import sync.CountdownOperation
import tasks.ScheduledTask
import widgets.CanvasView
import widgets.FadingView
import widgets.RefreshableView
import work.CountdownTask

/**
 * Each kind casts target to its own type, so a mismatched target throws ClassCastException. Kinds
 * outside 0 to 28 decrement the first counter, as kind 16 does.
 */
class RunnableDispatcher(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val b = target as ListenerRegistry
                b.notifyListeners(b.listeners(), 1028, TaskDispatcher(18))
                b.observer.refresh()
            }
            1 -> (target as NetworkRequest).finish(true, RequestError(TimeoutException("NetworkRequest timeout reached")))
            2 -> {
                val b = target as PlayerTimer
                // Flag the state once five minutes have elapsed
                if (b.elapsedMs >= 300000L) { (b.holder.value as PlayerState).expired = true; b.elapsedMs = 0L }
            }
            3 -> {
                val b = target as PreviewTimer
                // This is the same 300000 ms check as kind 2. The counter resets only when the
                // threshold is reached.
                if (b.elapsedMs >= 300000L) { (b.holder.value as PreviewState).expired = true; b.elapsedMs = 0L }
            }
            4 -> {
                val b = target as AIActivity
                E_2.D(j0_2.i(b), null, null, AIResultCoroutine(b, null), 3)
            }
            5 -> {
                val b = target as FeedbackSubmitActivity
                b.binding.loadingLayout.visibility = View.GONE
                Toast.makeText(b, b.getString(2132018728), Toast.LENGTH_SHORT).show()
            }
            6 -> (target as IconInstallActivity).refreshInstallState()
            7 -> (target as IconPackDiyActivity).refreshPreview()
            8 -> (target as SourceListActivity).reloadSources()
            9 -> {
                val b = target as StartActivity
                // No startup coroutine is launched for an activity that is finishing or already
                // destroyed.
                if (!b.isFinishing && !b.isDestroyed) E_2.D(j0_2.i(b), nh.e_2.c, null, StartupCoroutine(b, null), 2)
            }
            10 -> (target as ThemeInstallActivity).refreshInstallState()
            11 -> {
                val b: Activity = target as WidgetInstallActivity
                Toast.makeText(b, R.string.source_method_unavailable, Toast.LENGTH_LONG).show()
                if (!b.isDestroyed) b.isFinishing
            }
            12 -> (target as FadingView).setShown(false)
            13 -> (target as RefreshableView).refresh()
            14 -> (target as CanvasView).invalidate()
            15 -> restartActivity(target as Activity)
            16 -> decrementFirstCounter()
            17 -> {
                val b = target as BillingDataSource
                // Exceptions from startConnection are printed and swallowed, so this runnable
                // never throws.
                try { b.billingClient.startConnection(b) } catch (e: Exception) { e.printStackTrace() }
            }
            18 -> (target as LeaveWindowListener).onLeave()
            19 -> {
                val b = target as SharedConnection
                // refCount is read before the flag flips. Only the first run can launch, and
                // started is set whether or not refCount is positive.
                val active = b.refCount > 0
                if (b.started.compareAndSet(false, true) && active) E_2.D(b.owner.scope(), b.context, null, ConnectCoroutine(b, null), 2)
            }
            20 -> decrementSecondCounter()
            21 -> {
                val b = target as ScheduledTask
                // Any Throwable from execute is reported instead of propagating to the posting
                // thread.
                try { b.execute() } catch (e: Throwable) { ErrorReporter.report(e) }
            }
            22 -> {
                val b = target as AdManagerMediumBanner
                if (AdDebug.debugEnabled) Log.d(b.tag, "onLoadFailed reload")
                b.load()
            }
            23 -> {
                val b = target as BannerAdLoader
                if (AdDebug.debugEnabled) Log.d(b.tag, "onLoadFailed reload")
                b.load()
            }
            24 -> {
                val b = target as AdRefresher
                // The current ad is cleared before load, so the refresh starts without the
                // previous ad.
                b.currentAd = null
                b.load()
            }
            25 -> {
                val b = target as AdPreloader
                if (AdDebug.debugEnabled) Log.d(b.tag, "onLoadFailed reload")
                b.load()
            }
            26 -> {
                val b = target as FullscreenPopupView
                val showHeight = b.height.toFloat()
                // Cancel the running animation first so two animators never drive the popup at
                // once.
                b.animator?.cancel()
                // The animation runs from the full height down to 0, for example 600f to 0f over
                // animationDuration.
                ValueAnimator.ofFloat(showHeight, 0.0f).run {
                    duration = b.animationDuration
                    interpolator = DecelerateInterpolator()
                    addUpdateListener(PopupTranslationListener(b, 2))
                    addListener(PopupAnimationEndListener(b, 2))
                    start()
                    // The animator is stored so the next run can cancel it.
                    b.animator = this
                }
            }
            27 -> {
                val b = target as GuideOverlayView
                // A run that arrives after detach, or once the step has moved on, does nothing.
                if (b.isAttachedToWindow && b.step == 2) {
                    b.advance()
                }
            }
            28 -> HorizontalSeekBarControlView.refresh(target as HorizontalSeekBarControlView)
            else -> decrementFirstCounter()
        }
    }

    private fun restartActivity(activity: Activity) {
        // A finishing activity is never recreated.
        if (activity.isFinishing) return
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 28) {
            activity.recreate()
            return
        }
        // On API 26 and 27 the activity is relaunched through ActivityThread by reflection
        val needsRelaunch = sdk == 26 || sdk == 27
        val relaunchMethod: Method? = W0.f_2.f
        // The reflective path runs only when W0.f_2.e or W0.f_2.d is set. On API 26 and 27 the
        // relaunch method must also be non-null.
        if ((!needsRelaunch || relaunchMethod != null) && (W0.f_2.e != null || W0.f_2.d != null)) {
            try {
                val token = W0.f_2.c.get(activity)
                // The activity thread is read only after a token is found. Without both, control
                // falls through to the plain recreate at the end.
                val activityThread = if (token != null) W0.f_2.b.get(activity) else null
                if (token != null && activityThread != null) {
                    val application = activity.application
                    val callbacks = W0.e_2(activity)
                    // Callbacks are registered before the relaunch. The finally block posts the
                    // follow-up action even if invoke throws.
                    application.registerActivityLifecycleCallbacks(callbacks)
                    val handler = W0.f_2.g
                    handler.post(DeferredAction(15, callbacks, token))
                    try {
                        if (needsRelaunch) {
                            relaunchMethod!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                        } else {
                            activity.recreate()
                        }
                    } finally {
                        handler.post(DeferredAction(16, application, callbacks))
                    }
                    return
                }
            } catch (e: Throwable) {
                // Fall back to a plain recreate below
            }
        }
        // This is reached when reflection is unavailable or fails, or when no token or activity
        // thread is found.
        activity.recreate()
    }

    // Counts down once; below zero fails the operation, at zero completes it
    private fun decrementFirstCounter() {
        (target as CountdownOperation).run {
            // Holding the lock keeps concurrent decrements from reading a stale remaining. A
            // released operation is never counted down.
            synchronized(lock) {
                if (!released) {
                    remaining -= 1L
                    val left = remaining
                    // With remaining at 1, one run makes it 0 and completes. A further run while
                    // still unreleased makes it -1 and fails.
                    if (left <= 0L) {
                        if (left < 0L) fail(IllegalStateException()) else complete()
                    }
                }
            }
        }
    }

    /**
     * This follows the same counting rules as decrementFirstCounter, applied to a CountdownTask.
     */
    private fun decrementSecondCounter() {
        (target as CountdownTask).run {
            synchronized(lock) {
                if (!released) {
                    remaining -= 1L
                    val left = remaining
                    if (left <= 0L) {
                        if (left < 0L) fail(IllegalStateException()) else complete()
                    }
                }
            }
        }
    }
}
