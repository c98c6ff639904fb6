/*
 * Helpers that turn an UnlockMode into the label, icon and widths of unlock buttons.
 * primaryUsesCoins decides whether applyUnlockButtonStyle shows a coin price or an ads label, and
 * a watermark-removal flag overrides both. applyWatermarkButtonWidths sizes a pair of buttons,
 * using fixed density-scaled widths in watermark-removal mode and dimension resources otherwise.
 */
@file:JvmName("UnlockModeKt")

package com.live.wallpaper.theme.background.launcher.free.model

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.live.wallpaper.theme.background.launcher.free.R
import i1.BundleUtils

/**
 * COIN and COIN_WATERMARK are priced in coins; DOUBLE is not.
 */
fun primaryUsesCoins(mode: UnlockMode): Boolean {
    return mode == UnlockMode.COIN || mode == UnlockMode.COIN_WATERMARK
}

/**
 * True for DOUBLE and COIN_WATERMARK, false for COIN alone.
 */
fun hasWatermarkTier(mode: UnlockMode): Boolean {
    return mode == UnlockMode.DOUBLE || mode == UnlockMode.COIN_WATERMARK
}

/**
 * The watermark-removal case returns early, so mode and coins are ignored then; the crown icon
 * sits after the price text, while the ads icon sits before its label.
 */
fun TextView.applyUnlockButtonStyle(mode: UnlockMode, coins: Int, isWatermarkRemoval: Boolean = false) {
    if (isWatermarkRemoval) {
        text = context.getString(R.string.unlock_remove_ad_text)
        setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_ads_coin), null, null, null)
        return
    }

    if (primaryUsesCoins(mode)) {
        text = context.getString(R.string.unlock_price_pattern, coins)
        setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_crown_watermark), null)
    } else {
        text = context.getString(R.string.unlock_by_ads_text)
        setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_ads_coin), null, null, null)
    }
}

fun applyWatermarkButtonWidths(leftView: View, rightView: View, isWatermarkRemoval: Boolean) {
    val res = leftView.resources
    // With a density of 2.0, BundleUtils.toPixelSize receives 188 here and 428 for the premium
    // button.
    val watermarkWidth =
        if (isWatermarkRemoval) BundleUtils.toPixelSize(94 * res.displayMetrics.density)
        else res.getDimensionPixelSize(R.dimen.button_width)
    val premiumWidth =
        if (isWatermarkRemoval) BundleUtils.toPixelSize(214 * res.displayMetrics.density)
        else res.getDimensionPixelSize(R.dimen.button_width_double)

    fun updateWidth(view: View, width: Int) {
        // Views without layout params are skipped, and params are reassigned only when the width
        // changes, which avoids needless layout requests.
        val params = view.layoutParams ?: return
        if (params.width != width) {
            params.width = width
            view.layoutParams = params
        }
    }

    updateWidth(leftView, watermarkWidth)
    updateWidth(rightView, premiumWidth)
}
