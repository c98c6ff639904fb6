/*
 * Receives the Ad Manager rewarded-ad load result and routes it by variant, mirroring the
 * interstitial load callback. Variants 0, 1 and 2 write the ad into a GamRewardedAd listener, mark
 * it loaded and notify the AdLoadListener target, or call onLoadFailed on failure. Variants 3, 4
 * and any other value treat the listener as a GamRewardedAdapter. On success they attach a
 * RewardedPaidEventListener and store the ad on the adapter. In both outcomes they pass a task
 * carrying this callback and the result to the adapter's dispatch. A variant that does not match
 * the listener's type makes the casts throw ClassCastException.
 */
package ads.mediation.adapters;

import errors.AdError;
import core.AdLoadListener;

import app.tasks.DispatchTask;
import ads.gam.GamRewardedAdapter;
import ads.gam.RewardedPaidEventListener;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import io.bidmachine.ExpirationHandler;

public final class GamRewardedLoadCallback extends RewardedAdLoadCallback {

    // Selects which adapter package this shared callback serves.
    public final int variant;
    /**
     * Declared as ExpirationHandler.Listener; each branch casts it to GamRewardedAd or
     * GamRewardedAdapter according to variant.
     */
    public final ExpirationHandler.Listener listener;
    /**
     * Read only by the 0, 1, 2 branches, as the AdLoadListener to notify.
     */
    public final Object target;

    public GamRewardedLoadCallback(
            ExpirationHandler.Listener listener, Object target, int i) {
        variant = i;
        this.listener = listener;
        this.target = target;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (variant) {
            // Adapter variants only wrap this callback and the error in a task and dispatch it.
            // Each branch has its own task class or integer code.
            case 3 -> {
                com.vungle.ads.internal.load.a_2 task = new com.vungle.ads.internal.load.a_2(16, this, loadAdError);
                ((ads.gam.GamRewardedAdapter) listener)
                        .dispatch(task);
            }
            case 4 -> {
                com.vungle.ads.internal.load.a_2 task = new com.vungle.ads.internal.load.a_2(28, this, loadAdError);
                ((ads.gam.GamRewardedAdapter) listener)
                        .dispatch(task);
            }
            case 0, 1, 2 -> {
                // The error details are not forwarded to the listener.
                new AdError(AdError.NO_CONTENT,
                        loadAdError.getCode(),
                        loadAdError.getMessage());
                ((AdLoadListener) target).onLoadFailed();
            }
            // Reached by every variant outside 0 to 4.
            default -> {
                DispatchTask task = new DispatchTask(6, this, loadAdError);
                ((GamRewardedAdapter) listener)
                        .dispatch(task);
            }
        }
    }

    @Override
    public final void onAdLoaded(RewardedAd rewardedAd) {
        switch (variant) {
            case 3 -> {
                final RewardedAd ad = (RewardedAd) rewardedAd;
                // The paid-event listener comes first, then the field, then the dispatch, so the
                // adapter already holds a fully set-up ad when the task is handed over.
                ad.setOnPaidEventListener(new ads.gam.RewardedPaidEventListener(
                        (ads.gam.GamRewardedAdapter) listener));
                ((ads.gam.GamRewardedAdapter) listener).rewardedAd =
                        ad;
                com.vungle.ads.internal.load.a_2 task = new com.vungle.ads.internal.load.a_2(17, this, ad);
                ((ads.gam.GamRewardedAdapter) listener)
                        .dispatch(task);
            }
            case 4 -> {
                final RewardedAd rewardedAd3 =
                        (RewardedAd) rewardedAd;
                rewardedAd3.setOnPaidEventListener(new ads.gam.RewardedPaidEventListener(
                        (ads.gam.GamRewardedAdapter) listener));
                ((ads.gam.GamRewardedAdapter) listener).rewardedAd =
                        rewardedAd3;
                com.vungle.ads.internal.load.a_2 task = new com.vungle.ads.internal.load.a_2(27, this, rewardedAd3);
                ((ads.gam.GamRewardedAdapter) listener)
                        .dispatch(task);
            }
            // Storing the ad and calling markLoaded happen before onLoaded. If GamRewardedAd.show
            // is called from that notification, it sees a non-null rewardedAd.
            case 0, 1, 2 -> {
                ((GamRewardedAd) listener).rewardedAd = (RewardedAd) rewardedAd;
                ((GamRewardedAd) listener).markLoaded();
                ((AdLoadListener) target).onLoaded();
            }
            default -> {
                final RewardedAd ad1 = (RewardedAd) rewardedAd;
                ad1.setOnPaidEventListener(new RewardedPaidEventListener(
                        (GamRewardedAdapter) listener));
                ((GamRewardedAdapter) listener).rewardedAd =
                        ad1;
                // The default branch repeats the steps of variants 3 and 4 but dispatches a
                // DispatchTask.
                DispatchTask task = new DispatchTask(7, this, ad1);
                ((GamRewardedAdapter) listener)
                        .dispatch(task);
            }
        }
    }
}
