/*
 * Wraps an Ad Manager rewarded ad behind the FullScreenAdBase contract, with the same load, show
 * and destroy flow as the interstitial wrapper. load starts RewardedAd.load with a
 * GamRewardedLoadCallback, which on success fills rewardedAd, marks this object loaded and
 * notifies the caller. show attaches a ShowCallbackAdapter and displays the ad with a reward
 * listener chosen per variant. destroy detaches the callback and clears the field. show fails
 * through the listener while rewardedAd is null, so a load must succeed first.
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

import com.facebook.w_2;
import com.google.android.gms.ads.rewarded.RewardedAd;

import io.bidmachine.AdsFormat;

import callbacks.SharedCallback;
import rewards.RewardListener;

public final class GamRewardedAd extends FullScreenAdBase {

    // Selects which adapter package this shared implementation serves.
    public final int variant;
    /**
     * Written by GamRewardedLoadCallback on a successful load and cleared by destroy; null
     * otherwise.
     */
    public RewardedAd rewardedAd;

    public GamRewardedAd(
            AdContext adContext,
            AdsFormat adsFormat,
            AdRequestConfig adRequestConfig, int i) {
        super(adContext, adsFormat, adRequestConfig);
        variant = i;
    }

    @Override
    public final void destroy() {
        // Clearing the content callback first means the dropped ad no longer references the last
        // show listener. A second destroy finds null and does nothing.
        switch (variant) {
            case 0 -> {
                if (rewardedAd != null) {
                    rewardedAd.setFullScreenContentCallback(null);
                    rewardedAd = null;
                }
            }
            case 1 -> {
                if (rewardedAd != null) {
                    rewardedAd.setFullScreenContentCallback(null);
                    rewardedAd = null;
                }
            }
            default -> {
                if (rewardedAd != null) {
                    rewardedAd.setFullScreenContentCallback(null);
                    rewardedAd = null;
                }
            }
        }
    }

    @Override
    public final void load(Context context, AdLoadListener listener) {
        switch (variant) {
            // Variants 0 and 1 pass their own value to the callback and every other variant passes
            // 2. This keeps all of them in the callback branch that writes the ad back to this
            // object.
            case 0 -> RewardedAd.load(
                    context,
                    requestConfig.adUnitId,
                    AdRequestFactory.create(requestParams, requestConfig),
                    new GamRewardedLoadCallback(this, listener, 0));
            case 1 -> RewardedAd.load(
                    context,
                    requestConfig.adUnitId,
                    ads.mediation.adapters.AdRequestFactory.create(requestParams, requestConfig),
                    new GamRewardedLoadCallback(this, listener, 1));
            default -> RewardedAd.load(
                    context,
                    requestConfig.adUnitId,
                    ads.mediation.adapters.AdRequestFactory.create(requestParams, requestConfig),
                    new GamRewardedLoadCallback(this, listener, 2));
        }
    }

    @Override
    public final void show(Activity activity, AdShowListener listener) {
        switch (variant) {
            // The else path needs a listener that also implements AdShowErrorListener; otherwise
            // the cast throws ClassCastException.
            case 0 -> {
                if (rewardedAd != null) {
                    rewardedAd.setFullScreenContentCallback(new ShowCallbackAdapter(listener, 0));
                    // RewardedAd.show requires a reward-earned listener. Each variant supplies a
                    // different one, created fresh for every show.
                    rewardedAd.show(activity, new RewardListener());
                } else {
                    ((AdShowErrorListener) listener).onShowFailed(AdError.fromMessage(
                            "InternalGAM rewarded object is null or not loaded"));
                }
            }
            case 1 -> {
                if (rewardedAd != null) {
                    rewardedAd.setFullScreenContentCallback(new ShowCallbackAdapter(listener, 1));
                    rewardedAd.show(activity, new SharedCallback(21));
                } else {
                    ((AdShowErrorListener) listener).onShowFailed(AdError.fromMessage(
                            "InternalGAM rewarded object is null or not loaded"));
                }
            }
            default -> {
                if (rewardedAd != null) {
                    rewardedAd.setFullScreenContentCallback(new ShowCallbackAdapter(listener, 2));
                    rewardedAd.show(activity, new w_2(10));
                } else {
                    ((AdShowErrorListener) listener).onShowFailed(AdError.fromMessage(
                            "InternalGAM rewarded object is null or not loaded"));
                }
            }
        }
    }
}
