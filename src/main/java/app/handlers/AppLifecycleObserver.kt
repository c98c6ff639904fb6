package app.handlers

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.ads.AdManager
import com.live.wallpaper.theme.background.launcher.free.activity.BaseActivity
import kotlinx.coroutines.Job

/**
 * One class serves two roles, chosen by the mode each constructor sets: 0 a screen's banner, 1 a
 * job cancelled with its lifecycle. The types of owner and target depend on the mode and are cast
 * back in the callbacks. (The shrinker had merged two library observers into it too, the ad
 * SDK's app-stop logger and emoji2's loader; they are left out.)
 */
class AppLifecycleObserver : DefaultLifecycleObserver {
    private val target: Any
    private val owner: Any
    private val mode: Int

    constructor(activity: BaseActivity, adsEnabledProvider: () -> Boolean) {
        this.mode = 0
        this.owner = activity
        this.target = adsEnabledProvider
        // Only this constructor registers the observer with a lifecycle.
        activity.lifecycle.addObserver(this)
    }

    constructor(owner: Lifecycle, job: Job) {
        this.mode = 1
        this.owner = owner
        this.target = job
    }

    override fun onResume(owner: LifecycleOwner) {
        when (mode) {
            // Mode 0 re-evaluates on every resume whether ads show.
            0 -> refreshSubscriptionState()
            else -> Unit
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        when (mode) {
            0 -> {
                // Mode 0 releases its ad manager on pause.
                val adManager = AdManager.getInstance(this.owner as BaseActivity)
                adManager.release()
            }
            else -> Unit
        }
    }

    /** Re-evaluates the banner (the screen turned on or off). */
    fun refresh() = refreshSubscriptionState()

    fun refreshSubscriptionState() {
        // The provider is invoked on every call, so the result is never cached here.
        val adManager = AdManager.getInstance(owner as BaseActivity)
        @Suppress("UNCHECKED_CAST")
        val adsEnabled = (target as () -> Boolean).invoke()
        if (adsEnabled) {
            adManager.bannerLoader.load()
        } else {
            adManager.release()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        when (mode) {
            0 -> Unit
            // Mode 1 cancels its job without a cause when the owner is destroyed.
            1 -> (target as Job).cancel(null as kotlinx.coroutines.CancellationException?)
            else -> Unit
        }
    }
}
