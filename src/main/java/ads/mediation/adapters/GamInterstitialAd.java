/*
 * Wraps an Ad Manager interstitial behind the mediation FullScreenAdBase contract. load starts an
 * asynchronous AdManagerInterstitialAd.load with a GamInterstitialLoadCallback. On success, that
 * callback stores the ad in interstitialAd, marks this object loaded and tells the caller's
 * listener. show then attaches a ShowCallbackAdapter and displays the ad, and destroy detaches
 * that callback and drops the reference. A load must complete before show, because show reports a
 * failure while the field is null.
 */
package ads.mediation.adapters;

import core.AdContext;
import core.AdLoadListener;
import core.AdRequestConfig;
import core.AdShowErrorListener;
import core.AdShowListener;
import core.FullScreenAdBase;

import errors.AdError;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import io.bidmachine.AdsFormat;

public final class GamInterstitialAd extends FullScreenAdBase {

    // Selects which adapter package this shared implementation serves.
    public final int variant;
    /**
     * Set by the load callback, not by load itself; null until a load succeeds and again after
     * destroy.
     */
    public AdManagerInterstitialAd interstitialAd;

    public GamInterstitialAd(
            AdContext adContext,
            AdsFormat adsFormat,
            AdRequestConfig adRequestConfig, int i) {
        super(adContext, adsFormat, adRequestConfig);
        variant = i;
    }

    @Override
    public final void destroy() {
        // Every branch clears the content callback before dropping the ad, so the ad object no
        // longer holds the last show listener. A repeated destroy finds null and does nothing.
        switch (variant) {
            case 0 -> {
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(null);
                    interstitialAd = null;
                }
            }
            case 1 -> {
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(null);
                    interstitialAd = null;
                }
            }
            default -> {
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(null);
                    interstitialAd = null;
                }
            }
        }
    }

    @Override
    public final void load(Context context, AdLoadListener listener) {
        switch (variant) {
            // The callback receives this object as its listener, so it can hand back the loaded
            // ad, and the caller's listener as its target. Variants 0 and 1 pass their own value
            // and every other variant passes 2, so all of them reach the callback's 0, 1, 2
            // branch.
            case 0 -> AdManagerInterstitialAd.load(
                    context,
                    requestConfig.adUnitId,
                    AdRequestFactory.create(requestParams, requestConfig),
                    new GamInterstitialLoadCallback(this, listener, 0));
            case 1 -> AdManagerInterstitialAd.load(
                    context,
                    requestConfig.adUnitId,
                    ads.mediation.adapters.AdRequestFactory.create(requestParams, requestConfig),
                    new GamInterstitialLoadCallback(this, listener, 1));
            default -> AdManagerInterstitialAd.load(
                    context,
                    requestConfig.adUnitId,
                    ads.mediation.adapters.AdRequestFactory.create(requestParams, requestConfig),
                    new GamInterstitialLoadCallback(this, listener, 2));
        }
    }

    @Override
    public final void show(Activity activity, AdShowListener listener) {
        switch (variant) {
            case 0 -> {
                // When no ad has loaded, the failure is reported through the listener cast to
                // AdShowErrorListener. Callers must pass a listener that implements it, or the
                // cast throws ClassCastException.
                if (interstitialAd != null) {
                    // The content callback is set before show so that the first full-screen events
                    // already reach the caller's listener.
                    interstitialAd.setFullScreenContentCallback(new ShowCallbackAdapter(listener, 0));
                    interstitialAd.show(activity);
                } else {
                    ((AdShowErrorListener) listener).onShowFailed(AdError.fromMessage(
                            "InternalGAM interstitial object is null or not loaded"));
                }
            }
            case 1 -> {
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new ShowCallbackAdapter(listener, 1));
                    interstitialAd.show(activity);
                } else {
                    ((AdShowErrorListener) listener).onShowFailed(
                            AdError.fromMessage(
                                    "InternalGAM interstitial object is null or not loaded"));
                }
            }
            default -> {
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new ShowCallbackAdapter(listener, 2));
                    interstitialAd.show(activity);
                } else {
                    ((AdShowErrorListener) listener).onShowFailed(AdError.fromMessage(
                            "InternalGAM interstitial object is null or not loaded"));
                }
            }
        }
    }
}
