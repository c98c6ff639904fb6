/*
 * Holds the look of a small native banner ad, with Gson keys from the companion, and runs a
 * repeating pulse on its call-to-action button. start finds the button in the inflated layout and
 * starts the heartbeat animator, whose end listener restarts it so it loops. stop removes that
 * listener before cancelling, and removes flashView from the container. The lazy animators read
 * adButton and viewWidth on every frame, so start must set these first.
 */
package com.ad.mediation.sdk.models

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import app.ads.R
import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class NativeBannerEffect(
    @SerializedName(HEARTBEAT) var heartbeat: Int = 2,
    @SerializedName(FLASH) var flash: Boolean = false,
    @SerializedName(BTN_COLOR) var btnColor: String = "#FF45D812",
    @SerializedName(BTN_SHAPE) var btnShape: String = BTN_SHAPE_RECT,
    @SerializedName(BTN_RADIUS) var btnCornerRadius: Int = 8,
    @SerializedName(BG_COLOR) var bgColor: String = "#FFFFFFFF",
    @SerializedName(TITLE_COLOR) var titleColor: String = "#FF292929",
    @SerializedName(DESC_COLOR) var descColor: String = "#FF888888",
    @SerializedName(BORDER_COLOR) var borderColor: String = "#FFF1F1F1"
) : Serializable {

    /**
     * Resource id of the layout these settings style.
     */
    val layout: Int
        get() = R.layout.mediation_banner_small_detail

    @Transient
    private var adButton: View? = null

    @Transient
    private var flashView: View? = null

    @Transient
    private var viewWidth = 0

    /**
     * Created on first use, so its delay reflects heartbeat at that moment, not later changes.
     */
    private val heartBeatAnimator by lazy { createHeartBeatAnimator() }

    private val flashAnimator by lazy { createFlashAnimator() }

    fun start(view: ViewGroup) {
        viewWidth = view.width
        // A circle shape uses the icon button; any other value uses the regular button.
        adButton = if (BTN_SHAPE_CIRCLE == btnShape) {
            view.findViewById(R.id.ad_button_icon)
        } else {
            view.findViewById(R.id.ad_button)
        }
        // Fallback: the bottom button if it is visible, else the top one, which may still be null.
        if (adButton == null) {
            val bottom = view.findViewById<View>(R.id.ad_button_bottom)
            adButton = if (bottom != null && bottom.visibility == View.VISIBLE) {
                bottom
            } else {
                view.findViewById(R.id.ad_button_top)
            }
        }
        // A heartbeat of zero or less, or a hidden or missing button, leaves the pulse off.
        if (heartbeat > 0 && adButton?.visibility == View.VISIBLE) {
            // Restart the pulse after each run so it keeps repeating (one listener, however often
            // start is called)
            heartBeatAnimator.removeAllListeners()
            heartBeatAnimator.addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    heartBeatAnimator.start()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            heartBeatAnimator.start()
        }
    }

    fun stop(view: ViewGroup) {
        // Without its restart listener, cancelling ends the pulse.
        heartBeatAnimator.removeAllListeners()
        heartBeatAnimator.cancel()
        flashAnimator.cancel()
        view.removeView(flashView)
    }

    private fun createFlashAnimator() = ValueAnimator.ofFloat(0F, 1F).apply {
        addUpdateListener {
            val translateXValue = it.animatedValue as Float
            // The flash slides across the container width, e.g. value 0.5 with width 600 gives 300
            // px.
            flashView?.translationX = viewWidth * translateXValue
        }
        repeatCount = 0
        startDelay = 1000
        duration = 300
    }

    private fun createHeartBeatAnimator() = ValueAnimator.ofFloat(1F, 1.05F, 1F).apply {
        addUpdateListener {
            val scaleValue = it.animatedValue as Float
            adButton?.scaleX = scaleValue
            adButton?.scaleY = scaleValue
        }
        repeatCount = 1
        // With heartbeat 2, each start waits 2000 ms, then pulses twice (300 ms each), since the
        // delay applies only once per start.
        startDelay = heartbeat * 1000L
        duration = 300
    }

    companion object {

        const val VERSION = "version"
        const val HEARTBEAT = "heartbeat"
        const val FLASH = "flash"
        const val BTN_COLOR = "btn_color"
        const val BTN_SHAPE = "btn_shape"
        const val BTN_RADIUS = "btn_radius"
        const val BG_COLOR = "bg_color"
        const val TITLE_COLOR = "title_color"
        const val DESC_COLOR = "desc_color"
        const val BORDER_COLOR = "border_color"

        /**
         * Compared against btnShape in start.
         */
        const val BTN_SHAPE_CIRCLE = "circle"
        const val BTN_SHAPE_RECT = "rect"
    }
}
