/*
 * Loads and shows an Ad Manager interstitial for the mediation layer. load starts an SDK request
 * whose outcome goes to GamInterstitialLoadCallback, together with this adapter and the caller's
 * callback. show presents interstitialAd when one is held and reports a show failure otherwise,
 * and destroy drops the ad and its callbacks.
 */
package ads.gam;

import android.app.Activity;
import android.content.Context;

import app.wallpaper.ui.EventDispatcher;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import ads.mediation.adapters.GamInterstitialLoadCallback;

import mediation.AdLoadCallback;
import mediation.AdLoadParams;
import mediation.AdShowCallback;
import mediation.AdShowListener;
import mediation.BaseInterstitialAdapter;

import callbacks.FullScreenCallbackAdapter;

import network.AdContext;
import errors.AdError;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall.Configuration.AdUnit;

public final class GamInterstitialAdapter extends BaseInterstitialAdapter {
    public AdManagerInterstitialAd interstitialAd;

    public GamInterstitialAdapter(AdContext adContext, AdLoadParams adLoadParams, AdsFormat adsFormat, AdUnit adUnit, EventDispatcher eventDispatcher) {
        super(adContext, adLoadParams, adsFormat, adUnit, eventDispatcher);
    }

    @Override // mediation.BaseInterstitialAdapter
    public final void destroy() {
        // Callbacks are cleared before the reference is dropped, so the released ad no longer
        // reaches this adapter; with no ad held, destroy does nothing.
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(null);
            this.interstitialAd.setOnPaidEventListener(null);
            this.interstitialAd = null;
        }
    }

    @Override // mediation.BaseInterstitialAdapter
    public final void load(Context context, AdLoadCallback loadCallback) {
        AdManagerInterstitialAd.load(context, this.adUnit.getAdUnitId(), AdUtils.createAdRequest(this.adUnit), new GamInterstitialLoadCallback(this, loadCallback, 5));
    }

    @Override // mediation.BaseInterstitialAdapter
    public final void show(Activity activity, AdShowListener showListener) {
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            // Full-screen events are routed to showListener through FullScreenCallbackAdapter
            // before show is called, so none of them are missed.
            interstitialAd.setFullScreenContentCallback(new FullScreenCallbackAdapter(showListener, 2));
            this.interstitialAd.show(activity);
        } else {
            // showListener is cast to AdShowCallback, so a listener that does not implement it
            // throws ClassCastException instead of receiving the failure.
            AdError adError = AdError.create("Internal GAM interstitial object is null or not loaded");
            ((AdShowCallback) showListener).onShowFailed(adError);
        }
    }
}
