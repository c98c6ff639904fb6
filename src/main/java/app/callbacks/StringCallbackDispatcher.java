/*
 * Routes one accepted target to one of nineteen callback bodies chosen by kind, each using the one
 * String captured at construction. Some bodies call a method on the target directly, such as
 * passing the string to a Consumer or reporting it to a resize or web view callback. The rest hand
 * the string and the target to static helpers of VAST, browser, web view client and MRAID classes,
 * with the string first.
 */
package app.callbacks;

import browser.ControllerActions;

import android.widget.TextView;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.ResizeManager$Listener;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.vast.widget.element.VastElementLoadingException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

/**
 * Consumer that routes the accepted value, together with a captured String, to the callback
 * body selected by {@code kind}.
 */
public final class StringCallbackDispatcher implements Consumer {
    /**
     * Selects the body. Any value outside 0 to 17 runs the default.
     */
    public final int kind;
    /**
     * The captured string. accept's own argument is called target, so every branch passes this
     * field along, not the argument.
     */
    public final String value;

    /**
     * Kind is the last argument, as in BoundCallbackDispatcher.
     */
    public StringCallbackDispatcher(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void accept(Object target) {
        switch (kind) {
            // Kinds 0 and 1 do the same thing: the target Consumer receives the captured string.
            case 0:
                ((Consumer) target).accept(value);
                return;
            case 1:
                ((Consumer) target).accept(value);
                return;
            case 2:
                // Kinds 2 to 4 give the string to VAST element helpers, together with either a
                // presenter listener or the presenter itself.
                VastElementPresenterImpl.d(value, (VastElementPresenter.Listener) target);
                return;
            case 3:
                VastElementView.f(value, (VastElementPresenter) target);
                return;
            case 4:
                VastElementView.c(value, (VastElementPresenter) target);
                return;
            // The string becomes the message of a VastElementLoadingException, which the presenter
            // logs. The exception is created and passed on, not thrown.
            case 5:
                ((VastElementPresenter) target).logError(new VastElementLoadingException(value));
                return;
            case 6:
                // The browser activity helpers take the string together with either the controller
                // actions or a TextView.
                SmaatoSdkBrowserActivity.g(value, (ControllerActions) target);
                return;
            case 7:
                SmaatoSdkBrowserActivity.j(value, (TextView) target);
                return;
            case 8:
                ((ResizeManager$Listener) target).onResizeFailed(value);
                return;
            case 9:
                ((RichMediaWebView.Callback) target).onUrlClicked(value);
                return;
            // The violation type is always AUTO_REDIRECT, and the captured string goes along as
            // the second argument.
            case 10:
                ((RichMediaWebView.Callback) target).onAdViolation("AUTO_REDIRECT", value);
                return;
            case 11:
                BaseWebViewClient.a(value, (BaseWebViewClient.WebViewClientCallback) target);
                return;
            case 12:
                BaseWebViewClient.e(value, (BaseWebViewClient.WebViewClientCallback) target);
                return;
            case 13:
                // Kinds 13 to 15 hand the string and a BiConsumer to MRAID JS method helpers.
                MraidJsMethods.l(value, (BiConsumer) target);
                return;
            case 14:
                MraidJsMethods.k(value, (BiConsumer) target);
                return;
            case 15:
                MraidJsMethods.b(value, (BiConsumer) target);
                return;
            case 16:
                MraidInteractor.m(value, (MraidInteractor.Callback) target);
                return;
            case 17:
                MraidInteractor.p(value, (MraidInteractor.Callback) target);
                return;
            // Every kind from 18 up, and any negative kind, reaches this MRAID interactor call.
            default:
                MraidInteractor.D(value, (MraidInteractor.Callback) target);
                return;
        }
    }
}
