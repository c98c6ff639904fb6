/*
 * Wraps a fullscreen web view ad in a Compose-backed Android view. createView creates a
 * ComposeView, gives it a fixed resource id, and sets its content to AdComposableContent inside
 * AdRendererTheme. It passes along the delay and content lambda stored at construction with the
 * per-call arguments. The captured web view and callbacks are only used once the ComposeView
 * composes its content, not when createView returns.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Dp
import com.moloco.sdk.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdParams
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.theme.AdRendererTheme
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Builds the [ComposeView] that hosts a fullscreen web view ad. The delay and content
 * lambda are construction captures.
 */
internal class FullscreenAdViewFactory(
    private val delayMillis: Long,
    private val content: @Composable () -> Function3<*, *, *, *>,
) {

    /**
     * Each call returns a new view, and only delayMillis and content are shared between calls.
     */
    @Suppress("LongParameterList")
    fun createView(
        context: Context,
        webView: WebView,
        closeDelay: Int,
        canClose: MutableStateFlow<Boolean>,
        onButtonRendered: Function1<*, *>,
        onButtonClicked: (() -> Unit)?,
        onCloseOrSkipButtonShown: () -> Unit,
        params: AdParams?,
        buttonSize: Dp,
        isMraid: Boolean,
    ): View {
        return ComposeView(context).apply {
            // A fixed id, so every view made here can be looked up by it, and two of them in one
            // hierarchy would share it.
            id = R.id.moloco_fullscreen_ad_view_id
            setContent {
                // Every ad view gets the same theme, with false fixed as its argument.
                AdRendererTheme(false) {
                    // Named arguments keep the eleven values matched to AdComposableContent's
                    // parameters, several of which share types, such as the two click and shown
                    // callbacks.
                    AdComposableContent(
                        webView = webView,
                        canClose = canClose,
                        closeDelay = closeDelay,
                        onButtonRendered = onButtonRendered,
                        onButtonClicked = onButtonClicked,
                        onCloseOrSkipButtonShown = onCloseOrSkipButtonShown,
                        delayMillis = delayMillis,
                        content = content,
                        params = params,
                        buttonSize = buttonSize,
                        isMraid = isMraid,
                    )
                }
            }
        }
    }
}
