package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * Returns a factory that makes [webView] transparent and visible and places it,
 * filling its parent, in a new [FrameLayout].
 */
internal fun webViewHostFactory(webView: WebView): (Context) -> ViewGroup = { createdContext ->
    val group: ViewGroup = FrameLayout(createdContext)
    webView.setBackgroundColor(Color.TRANSPARENT)
    webView.visibility = View.VISIBLE
    group.addView(
        webView,
        ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        ),
    )
    group
}

/**
 * Disposable effect body for [webView]; cleans up the web view when the effect leaves the composition.
 */
internal fun webViewDisposableEffect(webView: WebView): DisposableEffectScope.() -> DisposableEffectResult = {
    onDispose {
        webView.removeAllViews()
        (webView.parent as? ViewGroup)?.removeView(webView)
    }
}
