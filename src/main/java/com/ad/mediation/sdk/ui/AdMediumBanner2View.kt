package com.ad.mediation.sdk.ui

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout

import androidx.annotation.Keep
import androidx.lifecycle.E_2
import androidx.lifecycle.U_2
import androidx.lifecycle.v_2

import l1.d_2

/**
 * Only a protected Context constructor exists, so this view cannot be inflated from XML; the lint
 * check for that is silenced.
 */
@SuppressLint("ViewConstructor")
class AdMediumBanner2View protected constructor(context: Context) : FrameLayout(context), E_2 {

    companion object

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    @Keep
    @U_2(v_2.ON_DESTROY)
    fun onDestroy() {
        d_2.a("AdMediumBanner2View", "loadBannerAd onDestroy")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
