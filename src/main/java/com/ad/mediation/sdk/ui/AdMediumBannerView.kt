package com.ad.mediation.sdk.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

import androidx.annotation.Keep
import androidx.lifecycle.E_2
import androidx.lifecycle.U_2
import androidx.lifecycle.v_2

import h1.c_2

import l1.d_2

@SuppressLint("ViewConstructor")
class AdMediumBannerView protected constructor(context: Context) : FrameLayout(context), E_2 {

    companion object

    @JvmField
    var source: String? = null

    @JvmField
    var pending = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    @Keep
    @U_2(v_2.ON_DESTROY)
    fun onDestroy() {
        d_2.a("AdMediumBannerView", "loadBannerAd onDestroy")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun setEventFrom(eventFrom: String) {
        source = eventFrom
        // Nothing is sent unless pending is already true; otherwise the call only stores source.
        if (pending) {
            if (!eventFrom.isBlank()) {
                // The bundle reads source, which was just set to eventFrom, so "from" carries the
                // string passed in.
                c_2.a(context).d(Bundle().apply {
                    putString("from", source)
                }, "A_Native_Show")
            } else {
                pending = true
            }
        }
    }
}
