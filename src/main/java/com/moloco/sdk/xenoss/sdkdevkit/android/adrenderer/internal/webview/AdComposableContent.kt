package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdParams
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.WebViewRecorder
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Content of the fullscreen web view ad.
 *
 *  - Remembers a [WebViewRecorder] and the flow it produces for [webView] (recreated when
 *    the web view changes).
 *  - Mirrors [canClose] into a snapshot state and keeps observing it.
 *  - Renders the ad with the button built by [content].
 */
@Composable
@Suppress("LongParameterList")
internal fun AdComposableContent(
    webView: WebView,
    canClose: MutableStateFlow<Boolean>,
    closeDelay: Int,
    onButtonRendered: Function1<*, *>,
    onButtonClicked: (() -> Unit)?,
    onCloseOrSkipButtonShown: () -> Unit,
    delayMillis: Long,
    content: @Composable () -> Function3<*, *, *, *>,
    params: AdParams?,
    buttonSize: Dp,
    isMraid: Boolean,
) {
    val recorder = remember { WebViewRecorder() }
    // The flow is rebuilt when webView changes, while the recorder above survives those changes.
    val webViewEvents = remember(webView) { recorder.observe(webView) }
    // This reads canClose.value once. Later flow changes do not reach this state, because data
    // moves only from the state to the flow.
    val canCloseState = remember { mutableStateOf(canClose.value) }
    // The Unit key starts this once on entering the composition, and it is cancelled on leaving.
    LaunchedEffect(Unit) {
        observeCanClose(canCloseState, canClose)
    }
    FullscreenWebViewAd(
        webView,
        closeDelay,
        canCloseState,
        onButtonRendered,
        onButtonClicked,
        onCloseOrSkipButtonShown,
        null,
        delayMillis,
        content(),
        params,
        buttonSize,
        isMraid,
        webViewEvents,
    )
}
