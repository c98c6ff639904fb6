/*
 * Carries one deferred job as a Runnable, chosen by an integer code and applied to an untyped
 * target that each job casts to the type it needs. run() switches on the code, and several
 * branches post the same instance again (a list auto-scroll on each animation frame, a progress
 * tick every 16 ms), so the state between runs lives in the target rather than here. Codes 0 to 17
 * each expect a specific target type, and any other code treats the target as a Dispatcher, so
 * code and target must be paired correctly or the cast throws ClassCastException.
 */
package ui.runnable

import resource.ReleasableResource
import android.os.SystemClock
import android.text.TextUtils
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import app.bridge.BridgeCommand
import app.callbacks.ViewDispatchConsumer
import app.search.TabConfigurator
import ads.task.dispatch.EventDispatch
import com.google.android.gms.tasks.Tasks
import com.smaato.sdk.core.util.Objects
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler
import fetch.ConsentSource
import response.ResponseWrapper
import io.bidmachine.e_2
import io.bidmachine.p0_2
import loader.ComposedLoader
import java.lang.ref.ReferenceQueue
import java.util.Date
import cache.AdFormParams
import vast.VastHolder
import util.Base64Decoder
import net.pubnative.lite.sdk.api.a_2
import refs.TrackedRef
import consent.ConsentController
import loading.Loader
import request.CallbackRequest
import request.RequestState
import touch.TouchDispatcher
import refresh.Refresher
import mraid.AdHolder
import mraid.HtmlAdView
import mraid.MraidContainer
import mraid.ViewState
import requests.AdRequester
import overlay.FadeOutTask
import overlay.ProgressTracker
import overlay.ViewHierarchy
import overlay.ViewPoller
import events.Dispatcher
import tasks.TaskSource

/**
 * Runs one of several deferred actions on [target], selected by [type].
 */
class TaskRunnable : Runnable {
    /**
     * Selects the branch of run(); it is fixed at construction, so one instance always performs
     * the same job.
     */
    val type: Int

    /**
     * Holds the state the job reads and writes; each branch casts it to the type that branch
     * requires.
     */
    val target: Any?

    constructor(holder: Any?, type: Int) {
        this.target = holder
        this.type = type
    }

    /**
     * Fixes the code at 16, the branch that casts target to e_2.
     */
    constructor(source: TaskSource, bidHolder: e_2) {
        this.type = 16
        this.target = bidHolder
    }

    override fun run() {
        when (type) {
            // Auto-scroll step that runs once per animation frame while helper.isAnimating is
            // true.
            0 -> {
                val helper = target as AdLoader2
                if (helper.isAnimating) {
                    val targetView = helper.target
                    val needsReset = helper.needsReset
                    val scroller = helper.scroller
                    // A pending reset restarts the ramp clock: start and last times become now,
                    // and a stopTime of -1 means no stop is scheduled yet.
                    if (needsReset) {
                        helper.needsReset = false
                        val startTimeMillis: Long = AnimationUtils.currentAnimationTimeMillis()
                        scroller.startTime = startTimeMillis
                        scroller.lastTime = startTimeMillis
                        scroller.stopTime = -1L
                        scroller.stopValue = 0.5f
                    }
                    // Scrolling continues while no stop is scheduled (stopTime <= 0) or the
                    // ramp-down window after stopTime has not yet passed, and only while the
                    // helper is active; otherwise the animation ends below.
                    if ((scroller.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scroller.stopTime + scroller.rampDownDuration) && helper.isActive) {
                        // Sends a single ACTION_CANCEL (action 3) to the target view; the flag is
                        // cleared so this happens once per request, and the obtained event is
                        // recycled after use.
                        if (helper.needsCancel) {
                            helper.needsCancel = false
                            val cancel: Long = SystemClock.uptimeMillis()
                            val motionEventObtain: MotionEvent = MotionEvent.obtain(cancel, cancel, 3, 0f, 0f, 0)
                            targetView.onTouchEvent(motionEventObtain)
                            motionEventObtain.recycle()
                        }
                        // lastTime is zero only when the scroller was never started; the reset
                        // above sets it, so this guard fails only when no reset has happened.
                        if (scroller.lastTime != 0L) {
                            val currentAnimationTimeMillis: Long = AnimationUtils.currentAnimationTimeMillis()
                            val interpolationTime: Float = scroller.interpolate(currentAnimationTimeMillis)
                            val elapsed = currentAnimationTimeMillis - scroller.lastTime
                            scroller.lastTime = currentAnimationTimeMillis
                            // The delta is elapsed ms × (4t − 4t²) × targetVelocity, with t the
                            // interpolated value; the factor is 0 at t = 0 and t = 1 and peaks at
                            // 1 when t = 0.5. For example, 16 ms at t = 0.5 with velocity 2
                            // scrolls 32 px.
                            helper.listView.scrollListBy((elapsed * (4.0f * interpolationTime + (-4.0f * interpolationTime * interpolationTime)) * scroller.targetVelocity).toInt())
                            // Posts this same instance again for the next animation frame;
                            // returning here leaves isAnimating true.
                            targetView.postOnAnimation(this)
                            return
                        }
                        throw RuntimeException("Cannot compute scroll delta before calling start()")
                    }
                    // The stop condition was reached or the helper is inactive, so clearing
                    // isAnimating ends the frame loop.
                    helper.isAnimating = false
                    return
                }
                return
            }
            1 -> {
                // Calls u() on the held controller at most once, then clears the reference so a
                // repeated run does nothing.
                val vastHolder = target as VastHolder
                val controller = vastHolder.vastController
                if (controller != null) {
                    controller.u()
                    vastHolder.vastController = null
                    return
                }
                return
            }
            2 -> {
                // Blocks on ReferenceQueue.remove() and never returns until interrupted, so it
                // occupies the thread that runs it; each enqueued reference goes to onCollected.
                val params = target as AdFormParams
                // Drains collected references until the thread stops.
                while (true) {
                    try {
                        while (true) {
                            params.onCollected((params.referenceQueue as ReferenceQueue<*>).remove() as TrackedRef)
                        }
                    } catch (e: InterruptedException) {
                        // Restores the interrupt status that the exception cleared, so code higher
                        // up the thread can still see it, then leaves the loop.
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }
            3 -> {
                // Nothing happens until the controller reports ready.
                val controller = target as ConsentController
                if (!controller.isReady) {
                    return
                }
                // While the stored record's expiry still lies in the future, only refresh() runs
                // and no fetch is made.
                if (Date(controller.clock.currentTimeMillis())
                        .before(controller.store.load()
                            .expiry)
                ) {
                    controller.refresh()
                    return
                }
                val source = controller.source as ConsentSource
                // Past expiry, both sources are fetched; whenAllComplete waits for both whether
                // they succeed or fail, so one failure does not stop the other from being awaited.
                val taskFetchPrimary = source.fetchPrimary()
                val taskFetchSecondary = source.fetchSecondary()
                // Both follow-up steps run on controller.executor; the second waits on the first's
                // task, again through whenAllComplete, so it also runs when that task fails.
                val taskContinueWithTask = Tasks.whenAllComplete(
                    taskFetchPrimary,
                    taskFetchSecondary
                ).continueWithTask(
                    controller.executor,
                    EventDispatch(controller, taskFetchPrimary, taskFetchSecondary, 25)
                )
                Tasks.whenAllComplete(taskContinueWithTask)
                    .continueWith(
                        controller.executor,
                        TabConfigurator(
                            29,
                            controller,
                            taskContinueWithTask
                        )
                    )
                return
            }
            4 -> {
                (target as Loader).load(0)
                return
            }
            5 -> {
                val request = target as CallbackRequest<Any?, Any?>
                // update is called before the checks below; a missing callback or a canceled
                // request then drops the result without notifying anyone.
                CallbackRequest.update(request)
                if (request.callback == null || request.isCanceled) {
                    return
                }
                // Any state other than Success, not only an explicit failure, is reported through
                // onError.
                if (request.currentState != RequestState.Success) {
                    request.callback
                        .onError(request.errorResult)
                    return
                } else {
                    request.callback.onSuccess(request.requestResult)
                    return
                }
            }
            6 -> {
                val dispatcher = target as TouchDispatcher
                // Removes other pending posts of this runnable so that the resend happens once.
                dispatcher.removeCallbacks(this)
                val motionEvent: MotionEvent? = dispatcher.previousMotionEvent
                if (motionEvent != null) {
                    // Tool type 3 is MotionEvent.TOOL_TYPE_MOUSE.
                    val isStylusEvent: Boolean =
                        if (motionEvent.getToolType(0) == 3) true else false
                    val action: Int = motionEvent.actionMasked
                    // Resends the last event unless it ended the interaction: ACTION_UP (1) for
                    // any tool, and for the mouse tool also ACTION_HOVER_EXIT (10).
                    if (if (isStylusEvent) action != 10 && action != 1 else action != 1) {
                        // Hover move or enter (7 or 9) is resent as ACTION_HOVER_MOVE (7) and
                        // anything else as ACTION_MOVE (2); for example, a finger's last
                        // ACTION_DOWN is repeated as a move.
                        val resendAction = if (action != 7 && action != 9) 2 else 7
                        (target as TouchDispatcher).read(motionEvent, resendAction, dispatcher.lastTouchTime, false)
                    }
                    return
                }
                return
            }
            7 -> {
                val refresher = target as Refresher
                refresher.p = false
                refresher.d()
                return
            }
            8 -> {
                (target as AdRequester).request(null)
                return
            }
            9 -> {
                // Reloads the ad's URL unless loadingFlag is set or the URL is null or empty,
                // since TextUtils.isEmpty covers both cases.
                val adHolder = (target as ResponseWrapper).payload as AdHolder
                val adView: HtmlAdView = adHolder.adView
                if (adView.loadingFlag.get()) {
                    return
                }
                val string = adView.url
                if (TextUtils.isEmpty(string)) {
                    return
                }
                val consumer =
                    a_2(
                        adView,
                        16
                    )
                adView.loadUrl(string, consumer)
                return
            }
            10 -> {
                // How the ad closes depends on its current MRAID state: a resized ad is restored
                // in place, an expanded one collapses, and in any other state the ad is hidden if
                // closing is allowed.
                val container = target as MraidContainer
                val mraidViewState: ViewState = container.htmlAdView.mraidViewState
                val mraidViewState2: ViewState = ViewState.RESIZED
                val htmlAdView: HtmlAdView = container.htmlAdView
                if (mraidViewState == mraidViewState2) {
                    val view = htmlAdView.resizeHolder.view
                    // Failures while removing children or re-adding the view are swallowed, so the
                    // state still returns to DEFAULT.
                    try {
                        htmlAdView.removeAllViews()
                    } catch (unused: Throwable) {
                    }
                    try {
                        Base64Decoder.detach(view)
                        // Index -1 appends the view as the last child, after Base64Decoder.detach
                        // has been applied to it.
                        htmlAdView.addView(view, -1)
                    } catch (unused: Throwable) {
                    }
                    (target as MraidContainer).htmlAdView.setViewState(ViewState.DEFAULT)
                    return
                }
                if (mraidViewState == ViewState.EXPANDED) {
                    // Tears down the expanded container and drops the reference to it before
                    // collapsing.
                    val expandedContainer = container.expandedContainer
                    if (expandedContainer != null) {
                        expandedContainer.removeAllViews()
                        ViewHierarchy.removeFromParent(expandedContainer)
                    }
                    container.expandedContainer = null
                    val activity = container.activity()
                    if (activity != null) {
                        // A stored orientation is restored once and then cleared; if no activity
                        // is available it stays stored.
                        val requestedOrientation: Int? = container.originalOrientation
                        if (requestedOrientation != null) {
                            activity.setRequestedOrientation(requestedOrientation)
                            container.originalOrientation = null
                        }
                    }
                    (target as MraidContainer).htmlAdView.collapse()
                    return
                }
                // In other states the ad is hidden only when canClose() allows it, and the close
                // listener, if one is set, is notified afterwards.
                if (htmlAdView.canClose()) {
                    (target as MraidContainer).htmlAdView.setViewState(ViewState.HIDDEN)
                    val closeListener = (target as MraidContainer).closeListener
                    if (closeListener == null) {
                        return
                    }
                    closeListener.onClose()
                    return
                }
                return
            }
            11 -> {
                val fadeOutTask = target as FadeOutTask
                // Cleared first so that a new fade can be scheduled even if this run does nothing.
                fadeOutTask.scheduled = false
                val view = fadeOutTask.view
                // Fades to transparent over 400 ms with a hardware layer, and the listener
                // receives the animation callbacks; nothing happens if the view or the anchor is
                // gone.
                if (view != null && fadeOutTask.anchor != null) {
                    view.animate().alpha(0f).setDuration(400L).setListener(fadeOutTask.animatorListener).withLayer()
                    return
                }
                return
            }
            12 -> {
                // Progress tick that is posted again every 16 ms until the duration is reached.
                val tracker = target as ProgressTracker
                val elapsed = tracker.elapsed
                val view = tracker.view
                val callback = tracker.callback
                // Time advances only while the view is shown, so a hidden view pauses the
                // countdown while ticks keep being posted.
                if (view.isShown) {
                    // The value is clamped so elapsed never exceeds duration; for example, a
                    // duration of 5000 and an elapsed time of 4990 give 5000, 100 percent and 5 of
                    // 5 seconds.
                    val j2: Long = kotlin.math.min(tracker.duration, elapsed + 16L)
                    tracker.elapsed = j2
                    val duration = tracker.duration
                    val percent = j2 * 100.0f / duration
                    // Whole seconds truncate, so 4500 ms shows as 4.
                    val totalSeconds = (duration / 1000L).toInt()
                    val elapsedSeconds = (j2 / 1000L).toInt()
                    val playInternalCountdownView =
                        (callback.owner as MraidContainer).overlay
                    if (playInternalCountdownView != null) {
                        playInternalCountdownView.update(percent, elapsedSeconds, totalSeconds)
                    }
                }
                // On completion no further tick is posted; the auto-close timer starts only if the
                // ad view is not destroyed, auto-close is on and the close delay is positive.
                if (tracker.elapsed >= tracker.duration) {
                    val mraidContainer: MraidContainer = callback.owner as MraidContainer
                    val overlay = mraidContainer.overlay
                    if (overlay != null) {
                        overlay.onComplete()
                    }
                    if (!mraidContainer.htmlAdView.destroyedFlag.get() && mraidContainer.autoClose && mraidContainer.closeDelay > 0.0f) {
                        mraidContainer.startTimer()
                        return
                    }
                    return
                }
                // Not finished yet, so the next tick is scheduled on the same view.
                view.postDelayed(this, 16L)
                return
            }
            13 -> {
                val poller = target as ViewPoller
                // running is cleared only after poll() returns.
                poller.poll()
                poller.running = false
                return
            }
            14 -> {
                val composedLoader = target as ComposedLoader
                // Every slot is released; stopping the listener and clearing the listener and
                // session happen only for slots that still have a listener.
                for (composedSlot in composedLoader.slots) {
                    composedSlot.release(true)
                    val loadListener = composedSlot.listener
                    if (loadListener != null) {
                        loadListener.stop(composedSlot.token)
                        composedSlot.listener = null
                        composedSlot.session = null
                    }
                }
                val contentHolder = composedLoader.holder
                // The holder's resource is released and cleared when present, while its source is
                // cleared in every case.
                val releasable = contentHolder.resource as ReleasableResource?
                if (releasable != null) {
                    releasable.release()
                    contentHolder.resource = null
                }
                contentHolder.source = null
                return
            }
            15 -> {
                // The scheduler's referenced action goes to a ViewDispatchConsumer built on this
                // instance only when the reference still yields a non-null Runnable.
                Objects.onNotNull(
                    (target as RepeatableActionScheduler).actionRef.get() as Runnable?,
                    ViewDispatchConsumer(this, 28)
                )
                return
            }
            16 -> {
                ((target as e_2).b as p0_2).c()
                return
            }
            17 -> {
                (target as BridgeCommand).execute(null)
                return
            }
            else -> {
                // Every code outside 0 to 17 lands here, so the target must then be a Dispatcher,
                // which executes its own payload.
                val dispatcher = target as Dispatcher
                dispatcher.execute(dispatcher.payload)
                return
            }
        }
    }
}
