/*
 * Holds every input for one fullscreen ad view and acts as a (Context) -> View function, so the
 * view is built only when a caller supplies a Context. The private primary constructor is reached
 * through two public ones that fix isMraid and take their arguments in different orders. invoke
 * picks a createView call by that flag and pairs onButtonClicked with canClose in a new
 * CanCloseAction. The same canClose flow goes into the view, where AdComposableContent writes true
 * into it once its close state turns true.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdParams
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidWebView
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Creates the fullscreen ad view for [webView] through [viewFactory].
 *
 * The MRAID variant wraps the close-or-skip callback and passes `true` as the last
 * argument of [FullscreenAdViewFactory.createView]; the other variant passes the
 * callback directly and `false`.
 */
internal class WebViewAdFactory private constructor(
    private val isMraid: Boolean,
    private val viewFactory: FullscreenAdViewFactory,
    private val webView: WebView,
    private val closeDelay: Int,
    private val canClose: MutableStateFlow<Boolean>,
    private val onButtonRendered: Function1<*, *>,
    private val params: AdParams,
    private val onButtonClicked: () -> Unit,
    private val onCloseOrSkipButtonShown: () -> Unit,
) : (Context) -> View {

    /**
     * Non-MRAID constructor: fixes isMraid to false and reorders its arguments into the primary
     * constructor's order.
     */
    constructor(
        viewFactory: FullscreenAdViewFactory,
        webView: WebView,
        closeDelay: Int,
        canClose: MutableStateFlow<Boolean>,
        onButtonRendered: Function1<*, *>,
        onCloseOrSkipButtonShown: () -> Unit,
        params: AdParams,
        onButtonClicked: () -> Unit,
    ) : this(
        false,
        viewFactory,
        webView,
        closeDelay,
        canClose,
        onButtonRendered,
        params,
        onButtonClicked,
        onCloseOrSkipButtonShown,
    )

    /**
     * MRAID constructor: accepts only an MraidWebView, stores it as a plain WebView, and fixes
     * isMraid to true.
     */
    constructor(
        closeDelay: Int,
        params: AdParams,
        onButtonClicked: () -> Unit,
        onCloseOrSkipButtonShown: () -> Unit,
        onButtonRendered: Function1<*, *>,
        webView: MraidWebView,
        viewFactory: FullscreenAdViewFactory,
        canClose: MutableStateFlow<Boolean>,
    ) : this(
        true,
        viewFactory,
        webView,
        closeDelay,
        canClose,
        onButtonRendered,
        params,
        onButtonClicked,
        onCloseOrSkipButtonShown,
    )

    /**
     * Each call builds a new view with a new CanCloseAction, so calling it twice yields two
     * separate views over the same webView.
     */
    override operator fun invoke(createdContext: Context): View = if (isMraid) {
        // MRAID branch: passes 3 to CanCloseAction and wraps the close-or-skip callback in a new
        // lambda, so createView gets a different function object than the stored one.
        viewFactory.createView(
            createdContext,
            webView,
            closeDelay,
            canClose,
            onButtonRendered,
            CanCloseAction(canClose, onButtonClicked, 3),
            { onCloseOrSkipButtonShown() },
            params,
            adButtonSize,
            true,
        )
    } else {
        // Non-MRAID branch: the same arguments, except 2 for CanCloseAction, the stored callback
        // passed as is, and false for isMraid.
        viewFactory.createView(
            createdContext,
            webView,
            closeDelay,
            canClose,
            onButtonRendered,
            CanCloseAction(canClose, onButtonClicked, 2),
            onCloseOrSkipButtonShown,
            params,
            adButtonSize,
            false,
        )
    }
}
