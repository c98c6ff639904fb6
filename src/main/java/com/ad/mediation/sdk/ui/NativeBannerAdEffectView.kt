/*
 * Runs a NativeBannerEffect on this holder only while it is attached. Attaching starts the current
 * effect, detaching stops it, and setting a new one stops the old one first.
 */
package com.ad.mediation.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ad.mediation.sdk.models.NativeBannerEffect

/** Holds the small banner's call-to-action; its [NativeBannerEffect] pulses while it is on screen. */
class NativeBannerAdEffectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var effect: NativeBannerEffect? = null
        private set

    fun setEffect(effect: NativeBannerEffect) {
        this.effect?.stop(this)
        this.effect = effect
        // Before attachment, onAttachedToWindow starts it instead.
        if (isAttachedToWindow) effect.start(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        effect?.start(this)
    }

    override fun onDetachedFromWindow() {
        // The effect is stopped before the superclass's detach runs.
        effect?.stop(this)
        super.onDetachedFromWindow()
    }
}
