/*
 * Routes one accepted value to one of twenty-seven callback bodies chosen by kind, each using up
 * to two values captured at construction. Most bodies cast the captured values and the accepted
 * one, then pass them to a static helper of an SDK class. These helpers cover MRAID, VAST parsing,
 * the browser, banners, view models, measurement, CSM loading, rich media, tracking and the web
 * view client. Kinds 1 and 2 finish the resize and expand flows that BoundCallbackDispatcher
 * starts, while kinds 9, 10 and 24 do their work inline. Which captured value is which, and
 * whether the accepted value is the subject or the callback, changes from kind to kind.
 */
package app.callbacks;

import browser.BrowserActionHolder;
import browser.BrowserModel;
import browser.ControllerActions;

import timer.HandlerTimer;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.iab.omid.library.smaato.adsession.media.MediaEvents;
import com.smaato.sdk.banner.view.BannerViewDelegate;
import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.csm.Network;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.openmeasurement.OMVideoViewabilityTracker;
import com.smaato.sdk.core.openmeasurement.VideoProps;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmBaseDelegate;
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader;
import com.smaato.sdk.rewarded.viewmodel.RewardedAdEventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExpandProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.presenter.ResizeParams;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.richmedia.widget.s_2;
import com.smaato.sdk.video.ad.VerificationResourceMapper;
import com.smaato.sdk.video.vast.model.JavaScriptResource;
import com.smaato.sdk.video.vast.model.Verification;
import com.smaato.sdk.video.vast.parser.ArrayXmlClassParser;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;
import com.smaato.sdk.video.vast.parser.VastBeaconParser;
import com.smaato.sdk.video.vast.parser.VerificationParser;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;
import com.smaato.sdk.video.vast.widget.element.VastElementException;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Consumer that routes the accepted value, together with up to two captured values, to the
 * callback body selected by {@code kind}.
 */
public final class CallbackDispatcher implements Consumer {
    /**
     * Chooses the branch. Kinds 0 to 25 have their own bodies, and any other value, negative ones
     * included, runs the rewarded default.
     */
    public final int kind;
    /**
     * Captured at construction. Its type depends on kind and is checked only by the casts in
     * accept.
     */
    public final Object a0;
    public final Object a1;

    /**
     * Kind is the first argument here, while the other dispatchers in this package take it last.
     */
    public CallbackDispatcher(int kind, Object a0, Object a1) {
        this.kind = kind;
        this.a0 = a0;
        this.a1 = a1;
    }

    @Override
    public final void accept(Object value) {
        Object a0 = this.a0;
        Object a1 = this.a1;
        switch (kind) {
            case 0:
                {
                    // Same orientation step as BoundCallbackDispatcher kind 1, but without the
                    // expand callback that follows it there.
                    View view = (RichMediaAdContentView) value;
                    ((MraidPresenterHolder) a0).presenter.orientationManager
                            .applyOrientationProperties(view.getContext(), (MraidOrientationProperties) a1);
                    return;
                }
            // The accepted value is the resize callback. It receives ResizeParams built from a0
            // then a1, which BoundCallbackDispatcher kind 0 fills with the offset rect then the
            // close position, both mapped by RectUtils.mapToPx.
            case 1:
                ((Consumer) value).accept(new ResizeParams((Rect) a0, (Rect) a1));
                return;
            case 2:
                {
                    BiConsumer consumer = (BiConsumer) value;
                    // Expand properties are read from the presenter when this branch runs, not
                    // when the dispatcher was built, so changes made between the two are seen.
                    MraidExpandProperties expandProperties =
                            ((MraidPresenterHolder) a0).presenter.mraidJsProperties.getExpandProperties();
                    // The captured string is the BiConsumer's first argument and the expand
                    // properties its second.
                    consumer.accept((String) a1, expandProperties);
                    return;
                }
            case 3:
                {
                    // In kinds 3 and 5 the accepted value is the exception and a1 the list passed
                    // with it. Kind 4 reverses the roles: the exception is captured and the
                    // accepted value is the consumer.
                    ArrayList list = (ArrayList) a1;
                    Exception error = (Exception) value;
                    ArrayXmlClassParser.a((ArrayXmlClassParser) a0, list, error);
                    return;
                }
            case 4:
                {
                    Exception error = (Exception) a1;
                    Consumer consumer = (Consumer) value;
                    RegistryXmlParser.d((String) a0, error, consumer);
                    return;
                }
            case 5:
                {
                    ArrayList list = (ArrayList) a1;
                    Exception error = (Exception) value;
                    VastBeaconParser.a((VastBeaconParser) a0, list, error);
                    return;
                }
            case 6:
                {
                    List list = (List) a1;
                    // Kinds 6 and 7 pass the parse result along with a captured list. Kind 6 pairs
                    // it with a Verification builder, kind 7 with a second list.
                    ParseResult result = (ParseResult) value;
                    VerificationParser.b((Verification.Builder) a0, list, result);
                    return;
                }
            case 7:
                {
                    List list = (List) a1;
                    ParseResult result = (ParseResult) value;
                    VerificationParser.g((List) a0, list, result);
                    return;
                }
            case 8:
                {
                    // Here the error is captured, and the accepted value is the listener it is
                    // delivered to.
                    VastElementException error = (VastElementException) a1;
                    VastElementPresenter.Listener listener = (VastElementPresenter.Listener) value;
                    VastElementPresenterImpl.a((VastElementPresenterImpl) a0, error, listener);
                    return;
                }
            case 9:
                {
                    BrowserView view = (BrowserView) value;
                    Logger logger = ((BrowserActionHolder) a0).controller.logger;
                    LogDomain domain = LogDomain.BROWSER;
                    Intent intent = (Intent) a1;
                    // The intent is logged at debug level in the browser domain before the view is
                    // asked to redirect. The log entry is therefore written even if the redirect
                    // throws.
                    logger.debug(domain, "Redirecting to the external app: %s", intent.toString());
                    view.redirectToExternalApp(intent);
                    return;
                }
            case 10:
                {
                    BrowserView view = (BrowserView) value;
                    ControllerActions controller = ((BrowserActionHolder) a0).controller;
                    Logger logger = controller.logger;
                    LogDomain domain = LogDomain.BROWSER;
                    String url = (String) a1;
                    logger.debug(domain, "Redirecting to other url: %s", url);
                    BrowserModel model = controller.browserModel;
                    // A null url throws here, before the model or its web view is touched.
                    Objects.requireNonNull(url, "Parameter url cannot be null for BrowserModel::load");
                    // The model records the url as current and then loads it into its web view,
                    // which requireNonNull checks.
                    model.currentUrl = url;
                    Objects.requireNonNull(model.webView).loadUrl(url);
                    return;
                }
            case 11:
                {
                    // Kinds 11 to 16 follow one pattern: a0 is the owning delegate, view model or
                    // tracker, a1 a captured argument, and the accepted value, a view, Boolean or
                    // media events object, comes last.
                    AdContentView view = (AdContentView) a1;
                    BannerView bannerView = (BannerView) value;
                    BannerViewDelegate.e((BannerViewDelegate) a0, view, bannerView);
                    return;
                }
            case 12:
                {
                    Consumer consumer = (Consumer) a1;
                    Boolean flag = (Boolean) value;
                    BannerViewModel.l((BannerViewModel) a0, consumer, flag);
                    return;
                }
            case 13:
                {
                    BannerError error = (BannerError) a1;
                    BannerView view = (BannerView) value;
                    BannerViewModel.i((BannerViewModel) a0, error, view);
                    return;
                }
            case 14:
                {
                    AdContentView view = (AdContentView) a1;
                    Boolean flag = (Boolean) value;
                    SmaatoSdkViewDelegate.a((SmaatoSdkViewDelegate) a0, view, flag);
                    return;
                }
            case 15:
                {
                    Consumer consumer = (Consumer) a1;
                    Boolean flag = (Boolean) value;
                    SmaatoSdkViewModel.e((SmaatoSdkViewModel) a0, consumer, flag);
                    return;
                }
            case 16:
                {
                    VideoProps props = (VideoProps) a1;
                    MediaEvents events = (MediaEvents) value;
                    OMVideoViewabilityTracker.b((OMVideoViewabilityTracker) a0, props, events);
                    return;
                }
            // The accepted listener is told of the error directly, with the captured ad and error.
            case 17:
                ((EventListener) value).onAdError((InterstitialAd) a0, (InterstitialError) a1);
                return;
            case 18:
                {
                    // Kinds 18 and 19 give a captured network and the accepted CSM delegate to the
                    // interstitial loader or the rewarded loader. Both loaders take an
                    // InterstitialCsmBaseDelegate.
                    Network network = (Network) a1;
                    InterstitialCsmBaseDelegate delegate = (InterstitialCsmBaseDelegate) value;
                    InterstitialCsmAdLoader.a((InterstitialCsmAdLoader) a0, network, delegate);
                    return;
                }
            case 19:
                {
                    Network network = (Network) a1;
                    InterstitialCsmBaseDelegate delegate = (InterstitialCsmBaseDelegate) value;
                    RewardedCsmAdLoader.c((RewardedCsmAdLoader) a0, network, delegate);
                    return;
                }
            case 20:
                {
                    RichMediaWebView view = (RichMediaWebView) a1;
                    ResizeParams params = (ResizeParams) value;
                    RichMediaAdContentView.b((RichMediaAdContentView) a0, view, params);
                    return;
                }
            case 21:
                {
                    RichMediaWebView.Callback callback = (RichMediaWebView.Callback) value;
                    // The clicked flag is read from the captured object when accept runs, so it
                    // reflects the state at that moment rather than at construction.
                    boolean clicked = ((s_2) a0).a.clicked;
                    callback.handleMraidUrl((String) a1, clicked);
                    return;
                }
            case 22:
                {
                    Verification verification = (Verification) a1;
                    JavaScriptResource resource = (JavaScriptResource) value;
                    // a0 is the HashMap the mapper works with, a1 the verification, and the
                    // accepted value its JavaScript resource.
                    VerificationResourceMapper.a((HashMap) a0, verification, resource);
                    return;
                }
            case 23:
                {
                    PlayerState state = (PlayerState) a1;
                    List list = (List) value;
                    // The accepted list goes to the tracker together with the captured player
                    // state.
                    VastEventTracker.a((VastEventTracker) a0, state, list);
                    return;
                }
            case 24:
                {
                    Runnable runnable = (Runnable) value;
                    // The accepted runnable is removed from the captured Handler, so a post of it
                    // still in the queue does not run.
                    HandlerTimer timer = (HandlerTimer) a0;
                    ((Handler) a1).removeCallbacks(runnable);
                    // Cleared after the removal so the timer no longer refers to the cancelled
                    // runnable.
                    timer.pendingRunnable = null;
                    return;
                }
            case 25:
                {
                    WebResourceRequest request = (WebResourceRequest) a1;
                    BaseWebViewClient.WebViewClientCallback callback = (BaseWebViewClient.WebViewClientCallback) value;
                    // The captured error and request go first, and the accepted client callback
                    // goes last.
                    BaseWebViewClient.b((WebResourceError) a0, request, callback);
                    return;
                }
            default:
                {
                    // Any kind outside 0 to 25 lands here. Unlike most branches, the accepted
                    // listener is the first argument and the notifications object the second.
                    Throwable error = (Throwable) a1;
                    RewardedAdEventListenerNotifications.f((com.smaato.sdk.rewarded.EventListener) value,
                            (RewardedAdEventListenerNotifications) a0, error);
                    return;
                }
        }
    }
}
