package app.handlers

import android.content.Intent
import android.view.LayoutInflater
import android.widget.TextView
import androidx.activity.result.ActivityResult
import com.applovin.impl.h5_2
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.ads.noninterruptive.squeezebackad.SqueezeBackAdEventCallback
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetGuideActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity
import com.mbridge.msdk.config.component.vc.VCCpt
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity
import com.smaato.sdk.core.network.ConnectionStatusWatcher
import com.smaato.sdk.core.network.NetworkStateMonitor
import com.elbelix.widget.wallpaper.centercontroller.models.HomeCenterControllerModel
import com.elbelix.widget.wallpaper.centercontroller.views.FullscreenPopupView
import io.bidmachine.ContextProvider
import io.bidmachine.nativead.view.VideoPlayerActivity
import io.bidmachine.protobuf.rendering.Rendering

/**
 * One adapter serves many callback interfaces, and kind selects the branch in the multi-branch
 * methods. Each method casts target to the type it expects, so pairing a kind or callback with the
 * wrong target throws ClassCastException.
 */
class TaskRouter(
    val target: Any,
    val kind: Int
) : h8.k, qa.b_2, p8.g_2, W1.z_2, Zf.b_2, Mf.d_2, AppLovinSdk.SdkInitializationListener,
    Z6.s_2, a2.k, ae.r_2, sa.a_2, ConnectionStatusWatcher.Callback, s.a_2, com.applovin.impl.sdk.c_2.b_2,
    OnPaidEventListener, com.mbridge.msdk.config.activity.backdispatcher.b_2, g.a_2 {

    override fun a() {
        VCCpt.g(target as VCCpt)
    }

    /**
     * For kind 4 the cast on target only checks its type; the input is returned unchanged.
     */
    override fun apply(input: Any?): Any? = when (kind) {
        4 -> {
            val result = input as V6.o_2
            target as V6.h_2
            result
        }
        else -> com.applovin.impl.sdk.ad.b_2.a(target as com.applovin.impl.sdk.ad.e_2, input as h5_2)
    }

    override fun b(error: Throwable) {}

    /**
     * Builds one entry per index below group.a, so supports must hold at least group.a values.
     */
    override fun c(i: Int, group: I1.S_2, supports: IntArray): q8.q0_2 {
        val builder = q8.N_2.m()
        for (index in 0 until group.a) {
            val support: Int = supports[index]
            val owner = target as a2.h_2
            builder.a(a2.e_2(i, group, index, owner, support))
        }
        return builder.i()
    }

    fun d(model: HomeCenterControllerModel) {
        val currentTimeMillis = System.currentTimeMillis()
        val popup = target as FullscreenPopupView
        // Ignores clicks that arrive faster than the popup's click interval
        if (currentTimeMillis - popup.lastClickTime >= popup.clickInterval) {
            // The timestamp moves only on an accepted click. With an interval of 500, clicks at 0,
            // 300 and 600 ms fire at 0 and 600 only.
            popup.lastClickTime = currentTimeMillis
            val onItemClick = popup.onItemClick
            if (onItemClick != null) {
                onItemClick.invoke(model)
            }
        }
    }

    override fun e(tab: h8.g_2, i: Int) {
        val activity = target as WidgetGuideActivity
        val view = LayoutInflater.from(activity).inflate(2131624344, tab.d, false)
        tab.b(view)
        val titleView = view.findViewById<TextView>(2131429554)
        // viewModel.s needs a String at position i for every tab index.
        titleView.setText(activity.viewModel.s[i] as String)
    }

    override fun execute(input: Any?) {
        M.l_2.a(this, input)
    }

    override fun g(input: Any?) {
        (target as Xe.f_2).h()
    }

    /**
     * Kinds 7 to 10 build a message from the enum constant's name. Any other unlisted kind must
     * target something whose invoke() returns a String.
     */
    override fun get(): Any? = when (kind) {
        7 -> "Unsupported TaskName - " + (target as Rendering.Phase.Event.Task.TaskName).name
        8 -> "Unsupported ViewComponentType - " + (target as Rendering.Phase.ViewComponent.ViewComponentType).name
        9 -> "Unsupported EventName - " + (target as Rendering.Phase.Event.EventName).name
        10 -> "Unsupported ScaleType - " + (target as Rendering.Image.ScaleType).name
        11 -> bf.f_2.a(Ed.c_2.a((target as ContextProvider).getApplicationContext()))
        19 -> com.mbridge.msdk.advanced.manager.e_2.v((target as VideoPlayerActivity).a, "VideoPlayerActivity started, position: ")
        else -> (target as A.o_2).invoke() as String
    }

    override fun onActivityResult(input: Any?) {
        val owner = target
        val action = kind
        val result = input as ActivityResult
        // Kind 28 uses the MRAID activity's installer and every other kind the VAST one. Both call
        // a() once a result arrives.
        when (action) {
            28 -> {
                val installer = (owner as MraidActivity).storeInstallerImpl
                val resultCode = result.resultCode
                installer.a()
            }
            else -> {
                MolocoLogger.info("VastActivity", "Activity result received: resultCode=" + result.resultCode)
                MolocoLogger.info("VastActivity", "Activity result received: resultData=" + result.data)
                val installer = (owner as VastActivity).storeInstallerImpl
                installer.a()
            }
        }
    }

    override fun onAdFinished() {
        val owner = target
        when (kind) {
            3 -> {
                val activity = owner as WidgetInstallActivity
                // If this activity is the task root, MainActivity is started first so finishing it
                // does not leave the task empty.
                if (activity.isTaskRoot()) {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                }
                activity.finish()
            }
            5 -> (owner as Ah.q_2).invoke()
            else -> (owner as app.search.I_2).invoke()
        }
    }

    override fun onConnectionStateChanged() {
        NetworkStateMonitor.a(target as NetworkStateMonitor)
    }

    override fun onPaidEvent(value: AdValue) {
        (target as SqueezeBackAdEventCallback).onAdPaid(value)
    }

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        // The static flag is set before the manager runs its setup calls.
        Z3.d_2.w = true
        val manager = target as Z3.d_2
        manager.d()
        manager.e()
        // When t is false, f() runs once for this check and again for the next one.
        if (Z3.d_2.t) {
            manager.e.g()
        } else {
            manager.f()
        }
        if (Z3.d_2.t) {
            manager.d.g()
        } else {
            manager.f()
        }
    }

    override fun a(event: com.applovin.impl.sdk.c_2.a_2) {
        com.applovin.impl.sdk.d_2.b(target as com.applovin.impl.sdk.d_2, event)
    }

    /**
     * Returns 1 when the codec fits the format and 0 otherwise. Kind 15 can also return -1.
     */
    override fun a(input: Any?): Int = when (kind) {
        6 -> {
            val codecInfo = input as W1.m_2
            val format = target as androidx.media3.common.b_2
            val formatMimeType = format.m
            val codecMimeType = codecInfo.b
            // The codec MIME must equal the format's MIME or the alternative that W1.A_2.b gives.
            val mimeMatches = if (!(codecMimeType == formatMimeType || codecMimeType == W1.A_2.b(format))) 0 else 1
            if (mimeMatches == 0 || !codecInfo.c(format, false)) 0 else 1
        }
        15 -> {
            val trackFormat = target as I6.P_2
            val decoderInfo = input as Z6.k
            var score = -1
            try {
                score = if (decoderInfo.c(trackFormat)) 1 else 0
            } catch (e: Z6.q_2) {
                // The score stays -1 when the query fails
            }
            score
        }
        else -> {
            val codecInfo = input as ae.k
            val format = target as io.bidmachine.media3.common.b_2
            val formatMimeType = format.n
            val codecMimeType = codecInfo.b
            val mimeMatches = if (!(codecMimeType == formatMimeType || codecMimeType == ae.s_2.b(format))) 0 else 1
            // Unlike kind 6, this branch also requires codecInfo.d(format) to pass.
            if (mimeMatches == 0 || !codecInfo.c(format, false) || !codecInfo.d(format)) 0 else 1
        }
    }
}
