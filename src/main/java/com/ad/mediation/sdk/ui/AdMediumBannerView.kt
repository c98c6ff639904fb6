package com.ad.mediation.sdk.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout

import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.ads3.AdEventReporter

@SuppressLint("ViewConstructor")
class AdMediumBannerView protected constructor(context: Context) : FrameLayout(context), LifecycleObserver {

    companion object

    @JvmField
    var source: String? = null

    @JvmField
    var pending = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On screen: the show is reported now, or once the source is known.
        pending = true
        setEventFrom(source.orEmpty())
    }

    @Keep
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log.d("AdMediumBannerView", "loadBannerAd onDestroy")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun setEventFrom(eventFrom: String) {
        source = eventFrom
        // A show waiting for its source is reported once, as soon as the source is known.
        if (pending) {
            if (!eventFrom.isBlank()) {
                // The bundle reads source, which was just set to eventFrom, so "from" carries the
                // string passed in.
                AdEventReporter.logEvent(Bundle().apply {
                    putString("from", source)
                }, "A_Native_Show")
                pending = false
            }
        }
    }
}
