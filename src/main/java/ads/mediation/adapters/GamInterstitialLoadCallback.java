/*
 * Receives the Ad Manager interstitial load result and routes it to one of two kinds of owner,
 * chosen by variant. For variants 0, 1 and 2, the listener is a GamInterstitialAd and the target
 * an AdLoadListener: success stores the ad and notifies the target, and failure only calls
 * onLoadFailed. For 3, 4 and any other value, the listener is a GamInterstitialAdapter. There,
 * success attaches a paid-event listener and stores the ad, and both outcomes go to the adapter's
 * dispatch as a task built from this callback and the result. A variant that does not match the
 * listener's real type makes the casts throw ClassCastException.
 */
package ads.mediation.adapters;

import errors.AdError;
import core.AdLoadListener;

import app.tasks.DispatchTask;
import ads.gam.GamInterstitialAdapter;
import ads.gam.InterstitialPaidEventListener;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import io.bidmachine.ExpirationHandler;

public final class GamInterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {

    // Selects which adapter package this shared callback serves.
    public final int variant;
    /**
     * Typed as ExpirationHandler.Listener, but each branch casts it to the concrete owner its
     * variant implies.
     */
    public final ExpirationHandler.Listener listener;
    /**
     * Used only by the 0, 1, 2 branches, as the AdLoadListener to notify; the adapter variants
     * ignore it.
     */
    public final Object target;

    public GamInterstitialLoadCallback(
            ExpirationHandler.Listener listener, Object target, int i) {
        variant = i;
        this.listener = listener;
        this.target = target;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (variant) {
            // Adapter branches do no work here beyond wrapping this callback and the error in a
            // task and handing it to the adapter's dispatch. Each branch uses its own task class
            // or integer code.
            case 3 -> {
                com.vungle.ads.internal.load.a_2 task = new com.vungle.ads.internal.load.a_2(14, this, loadAdError);
                ((ads.gam.GamInterstitialAdapter) listener)
                        .dispatch(task);
            }
            case 4 -> {
                com.vungle.ads.internal.load.a_2 task = new com.vungle.ads.internal.load.a_2(24, this, loadAdError);
                ((ads.gam.GamInterstitialAdapter) listener)
                        .dispatch(task);
            }
            case 0, 1, 2 -> {
                // The error details are not forwarded to the listener.
                new AdError(AdError.NO_CONTENT,
                        loadAdError.getCode(),
                        loadAdError.getMessage());
                ((AdLoadListener) target).onLoadFailed();
            }
            // Any variant outside 0 to 4, including negative values, lands here and uses
            // DispatchTask.
            default -> {
                DispatchTask task = new DispatchTask(4, this, loadAdError);
                ((GamInterstitialAdapter) listener)
                        .dispatch(task);
            }
        }
    }

    @Override
    public final void onAdLoaded(
            AdManagerInterstitialAd interstitialAd) {
        switch (variant) {
            case 3 -> {
                final AdManagerInterstitialAd ad =
                        (AdManagerInterstitialAd) interstitialAd;
                // The paid-event listener is attached before the ad is stored or dispatched, so it
                // is in place before anything else receives the ad.
                ad.setOnPaidEventListener(new ads.gam.InterstitialPaidEventListener(
                        (ads.gam.GamInterstitialAdapter) listener));
                ((ads.gam.GamInterstitialAdapter) listener).interstitialAd =
                        ad;
                com.vungle.ads.internal.load.a_2 task = new com.vungle.ads.internal.load.a_2(13, this, ad);
                ((ads.gam.GamInterstitialAdapter) listener)
                        .dispatch(task);
            }
            case 4 -> {
                final AdManagerInterstitialAd ad1 =
                        (AdManagerInterstitialAd) interstitialAd;
                ad1.setOnPaidEventListener(new ads.gam.InterstitialPaidEventListener(
                        (ads.gam.GamInterstitialAdapter) listener));
                ((ads.gam.GamInterstitialAdapter) listener).interstitialAd =
                        ad1;
                com.vungle.ads.internal.load.a_2 task = new com.vungle.ads.internal.load.a_2(25, this, ad1);
                ((ads.gam.GamInterstitialAdapter) listener)
                        .dispatch(task);
            }
            // The ad is stored and markLoaded is called before onLoaded. A show triggered from
            // inside onLoaded therefore finds interstitialAd set.
            case 0, 1, 2 -> {
                ((GamInterstitialAd) listener).interstitialAd =
                        (AdManagerInterstitialAd) interstitialAd;
                ((GamInterstitialAd) listener).markLoaded();
                ((AdLoadListener) target).onLoaded();
            }
            default -> {
                final AdManagerInterstitialAd ad2 =
                        (AdManagerInterstitialAd) interstitialAd;
                ad2.setOnPaidEventListener(new InterstitialPaidEventListener(
                        (GamInterstitialAdapter) listener));
                ((GamInterstitialAdapter) listener).interstitialAd =
                        ad2;
                // By this point the ad is already on the adapter, so the task is handed over with
                // the adapter fully updated.
                DispatchTask task = new DispatchTask(3, this, ad2);
                ((GamInterstitialAdapter) listener)
                        .dispatch(task);
            }
        }
    }
}
