/*
 * Routes one accepted value to one of ten callback bodies chosen by an integer kind. Each body
 * also uses up to three values captured at construction. Kinds 0 and 1 drive MRAID resize and
 * expand: they compute values from the accepted RichMediaAdContentView and hand a
 * CallbackDispatcher to a presenter callback, so the work finishes in that class's kinds 1 and 2.
 * Kinds 2 to 6 pass an element name to VAST parser helpers, together with a builder or list and an
 * errors list. Kind 7 replaces the banner content, while kind 8 and the default hand off to SDK
 * view and interstitial listener helpers.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.smaato.sdk.banner.view.BannerViewDelegate;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.mvvm.view.SmaatoSdkViewDelegate;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.util.RectUtils;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.Ad_2;
import com.smaato.sdk.video.vast.model.Creative;
import com.smaato.sdk.video.vast.model.Extension;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.parser.AdParser;
import com.smaato.sdk.video.vast.parser.CompanionAdsParser;
import com.smaato.sdk.video.vast.parser.CreativeParser;
import com.smaato.sdk.video.vast.parser.ExtensionParser;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;

import java.util.ArrayList;

/**
 * Consumer that routes the accepted value, together with three captured values, to the
 * callback body selected by {@code kind}.
 */
public final class BoundCallbackDispatcher implements Consumer {
    /**
     * Selects the branch in accept. Kinds 0 to 8 each have their own body, and every other value,
     * negative ones included, runs the default branch.
     */
    public final int kind;
    /**
     * The type of each captured value depends on kind. accept casts them, so a value of the wrong
     * type fails with ClassCastException only when accept runs, not at construction.
     */
    public final Object a0;
    public final Object a1;
    public final Object a2;

    /**
     * Kind is the last argument here but the first in CallbackDispatcher's constructor, so the
     * argument order must match the class being built.
     */
    public BoundCallbackDispatcher(Object a0, Object a1, Object a2, int kind) {
        this.kind = kind;
        this.a0 = a0;
        this.a1 = a1;
        this.a2 = a2;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                {
                    // Both rects are mapped with this view's context: a1 is read as the close
                    // position and a2 as the offset.
                    View view = (RichMediaAdContentView) value;
                    MraidPresenterHolder holder = (MraidPresenterHolder) this.a0;
                    Context context = view.getContext();
                    Rect mapPxClosePosition = RectUtils.mapToPx(context, (Rect) this.a1);
                    Rect mapPxOffsetRect = RectUtils.mapToPx(context, (Rect) this.a2);
                    // The new dispatcher gets the offset first and the close position second, so
                    // CallbackDispatcher kind 1 builds ResizeParams(offset, close) for the resize
                    // callback. Swapping the two arguments would swap the rects inside the params.
                    Objects.onNotNull(holder.presenter.resizeCallback,
                            new CallbackDispatcher(1, mapPxOffsetRect, mapPxClosePosition));
                    return;
                }
            case 1:
                {
                    View view = (RichMediaAdContentView) value;
                    MraidPresenterHolder holder = (MraidPresenterHolder) this.a0;
                    Context context = view.getContext();
                    MraidPresenterImpl presenter = holder.presenter;
                    // The orientation is applied on every call, whether or not an expand callback
                    // is set, and before that callback is reached.
                    presenter.orientationManager.applyOrientationProperties(context, (MraidOrientationProperties) this.a1);
                    // CallbackDispatcher kind 2 reads the expand properties from this same
                    // presenter when it runs. It then passes them, with the captured string a2, to
                    // the BiConsumer expand callback.
                    Objects.onNotNull(presenter.expandCallback, new CallbackDispatcher(2, holder, (String) this.a2));
                    return;
                }
            case 2:
                {
                    // Kinds 2 to 6 share one shape: a0 is the XML parser, a1 the builder or list
                    // being filled, a2 the errors list, and the accepted value is the element
                    // name, which goes last in the helper call.
                    ArrayList errors = (ArrayList) this.a2;
                    String name = (String) value;
                    Ad_2.Builder builder = (Ad_2.Builder) this.a1;
                    AdParser.e((RegistryXmlParser) this.a0, builder, errors, name);
                    return;
                }
            case 3:
                {
                    ArrayList errors = (ArrayList) this.a2;
                    String name = (String) value;
                    ArrayList list = (ArrayList) this.a1;
                    CompanionAdsParser.d((RegistryXmlParser) this.a0, list, errors, name);
                    return;
                }
            case 4:
                {
                    ArrayList errors = (ArrayList) this.a2;
                    String name = (String) value;
                    Creative.Builder builder = (Creative.Builder) this.a1;
                    CreativeParser.b((RegistryXmlParser) this.a0, builder, errors, name);
                    return;
                }
            case 5:
                {
                    ArrayList errors = (ArrayList) this.a2;
                    String name = (String) value;
                    Extension.Builder builder = (Extension.Builder) this.a1;
                    ExtensionParser.a((RegistryXmlParser) this.a0, builder, errors, name);
                    return;
                }
            case 6:
                {
                    ArrayList errors = (ArrayList) this.a2;
                    String name = (String) value;
                    Linear.Builder builder = (Linear.Builder) this.a1;
                    LinearParser.c((RegistryXmlParser) this.a0, builder, errors, name);
                    return;
                }
            case 7:
                {
                    ViewGroup bannerView = (BannerView) value;
                    com.smaato.sdk.banner.view.c_2 holder = (com.smaato.sdk.banner.view.c_2) this.a0;
                    // All existing children are removed first, on the failure path too, so a CSM
                    // object that is not a View leaves the banner empty.
                    bannerView.removeAllViews();
                    Object csmObject = this.a1;
                    // A null CSM object fails this check and takes the failure branch, so "null"
                    // appears in the exception message.
                    boolean isView = csmObject instanceof View;
                    BannerViewDelegate delegate = holder.a;
                    if (isView) {
                        // After creation, the view added to the banner is whatever the delegate's
                        // adContentViewReference holds, cast to View.
                        delegate.createCsmImageAdContentView((View) csmObject, (ImpressionCountingType) this.a2);
                        bannerView.addView((View) delegate.adContentViewReference.get());
                    } else {
                        // A CSM object that is not a View is reported to the banner view model as
                        // an IllegalStateException instead of being attached.
                        delegate.bannerViewModel.onFailedToCreateContentView(new IllegalStateException("Csm object is not of type View:"
                                + csmObject));
                    }
                    return;
                }
            case 8:
                {
                    Runnable runnable = (Runnable) this.a2;
                    AdContentView view = (AdContentView) value;
                    // Passes the accepted content view on with the captured delegate, impression
                    // counting type and runnable. The accepted value goes last.
                    SmaatoSdkViewDelegate.d((SmaatoSdkViewDelegate) this.a0, (ImpressionCountingType) this.a1, runnable, view);
                    return;
                }
            default:
                {
                    // Every kind other than 0 to 8 lands here: a0 is the notifications object, a1
                    // and a2 are two strings, and the accepted value is the interstitial
                    // EventListener.
                    String message = (String) this.a2;
                    EventListener listener = (EventListener) value;
                    EventListenerNotifications.a((EventListenerNotifications) this.a0, (String) this.a1, message, listener);
                    return;
                }
        }
    }
}
