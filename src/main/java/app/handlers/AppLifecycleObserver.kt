package app.handlers

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.lifecycle.D_2
import androidx.lifecycle.w_2
import app.ads.AdManager
import app.os.HandlerFactory
import app.scope.AppCoroutineScope
import app.tasks.DeferredRunnable
import com.live.wallpaper.theme.background.launcher.free.activity.BaseActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One class serves four roles, chosen by the mode each constructor sets. The types of owner and
 * target depend on the mode and are cast back in the callbacks.
 */
class AppLifecycleObserver : androidx.lifecycle.j_2 {
    private val target: Any
    private val owner: Any
    private val mode: Int

    constructor(owner: androidx.localbroadcastmanager.content.a_2, scope: AppCoroutineScope) {
        this.mode = 2
        this.owner = owner
        this.target = scope
    }

    constructor(activity: BaseActivity, hasActiveSubscriptionProvider: () -> Boolean) {
        this.mode = 0
        this.owner = activity
        this.target = hasActiveSubscriptionProvider
        // Only this constructor registers the observer with a lifecycle.
        activity.lifecycle.a(this)
    }

    constructor(owner: w_2, job: Job) {
        this.mode = 1
        this.owner = owner
        this.target = job
    }

    constructor(target: EmojiCompatInitializer, owner: w_2) {
        this.mode = 3
        this.target = target
        this.owner = owner
    }

    override fun b(owner: D_2) {
        when (mode) {
            0 -> androidx.datastore.preferences.protobuf.T_2.b(owner)
            1 -> androidx.datastore.preferences.protobuf.T_2.b(owner)
            2 -> androidx.datastore.preferences.protobuf.T_2.b(owner)
            else -> androidx.datastore.preferences.protobuf.T_2.b(owner)
        }
    }

    override fun f(owner: D_2) {
        when (mode) {
            // Mode 0 re-evaluates the subscription in every f callback.
            0 -> refreshSubscriptionState()
            1 -> androidx.datastore.preferences.protobuf.T_2.c(owner)
            2 -> androidx.datastore.preferences.protobuf.T_2.c(owner)
            else -> {
                (if (Build.VERSION.SDK_INT >= 28) HandlerFactory.createAsync(Looper.getMainLooper())
                else Handler(Looper.getMainLooper())).postDelayed(DeferredRunnable(1), 500L)
                (this.owner as w_2).c(this)
            }
        }
    }

    override fun h(owner: D_2) {
        when (mode) {
            0 -> {
                // Mode 0 releases its ad manager in h.
                val adManager = AdManager.getInstance(this.owner as BaseActivity)
                adManager.release()
            }
            else -> Unit
        }
    }

    // No-op callbacks, never called.
    private fun ignoreOwner(owner: D_2) = Unit
    private fun skipOwner(owner: D_2) = Unit
    private fun dropOwner(owner: D_2) = Unit
    private fun discardOwner(owner: D_2) = Unit

    override fun onStart(owner: D_2) {
        when (mode) {
            0 -> androidx.datastore.preferences.protobuf.T_2.d(owner)
            1 -> androidx.datastore.preferences.protobuf.T_2.d(owner)
            2 -> androidx.datastore.preferences.protobuf.T_2.d(owner)
            else -> androidx.datastore.preferences.protobuf.T_2.d(owner)
        }
    }

    override fun onStop(owner: D_2) {
        when (mode) {
            0 -> Unit
            1 -> Unit
            // Mode 2 logs the stop and launches a block on the stored scope.
            2 -> {
                com.moloco.sdk.acm.services.d_2.b("ApplicationLifecycleObserver", "Application onStop")
                (target as AppCoroutineScope).launch(block = com.moloco.sdk.acm.services.a_2(this, null))
            }
            else -> Unit
        }
    }

    fun refreshSubscriptionState() {
        // The provider is invoked on every call, so the result is never cached here.
        val adManager = AdManager.getInstance(owner as BaseActivity)
        @Suppress("UNCHECKED_CAST")
        val hasSub = (target as () -> Boolean).invoke()
        if (hasSub) {
            adManager.bannerController.show()
        } else {
            adManager.release()
        }
    }

    private fun passOwner(owner: D_2) = Unit
    private fun leaveOwner(owner: D_2) = Unit
    private fun omitOwner(owner: D_2) = Unit
    private fun waiveOwner(owner: D_2) = Unit
    private fun bypassOwner(owner: D_2) = Unit

    override fun onDestroy(owner: D_2) {
        when (mode) {
            0 -> Unit
            // Mode 1 cancels its job without a cause when the owner is destroyed.
            1 -> (target as Job).cancel(null as kotlinx.coroutines.CancellationException?)
            else -> Unit
        }
    }
}
