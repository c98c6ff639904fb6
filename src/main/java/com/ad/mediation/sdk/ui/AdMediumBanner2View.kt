/*
 * A FrameLayout that, once registered as a lifecycle observer, writes a debug log when its owner
 * is destroyed; attaching to and detaching from the window only run the FrameLayout behaviour and
 * keep no state.
 */
package com.ad.mediation.sdk.ui

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout

import androidx.annotation.Keep
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent


/**
 * The only constructor takes just a Context, so the view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class AdMediumBanner2View protected constructor(context: Context) : FrameLayout(context), LifecycleObserver {

    companion object {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * Kept so code shrinking does not strip this method, which only lifecycle dispatch calls.
     */
    @Keep
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.d("AdMediumBanner2View", "loadBannerAd onDestroy")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
