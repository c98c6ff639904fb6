/*
 * Loads and shows an Ad Manager rewarded ad for the mediation layer, in the same shape as the
 * interstitial adapter. load hands the SDK result to GamRewardedLoadCallback along with this
 * adapter, show presents rewardedAd or reports a failure, and destroy releases it.
 */
package ads.gam;

import android.app.Activity;
import android.content.Context;

import app.wallpaper.ui.EventDispatcher;

import com.facebook.n_2;
import com.google.android.gms.ads.rewarded.RewardedAd;

import ads.mediation.adapters.GamRewardedLoadCallback;

import mediation.AdLoadCallback;
import mediation.AdLoadParams;
import mediation.AdShowCallback;
import mediation.AdShowListener;
import mediation.BaseRewardedAdapter;

import callbacks.FullScreenCallbackAdapter;

import network.AdContext;
import errors.AdError;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall.Configuration.AdUnit;

public final class GamRewardedAdapter extends BaseRewardedAdapter {
    public RewardedAd rewardedAd;

    public GamRewardedAdapter(AdContext adContext, AdLoadParams adLoadParams, AdsFormat adsFormat, AdUnit adUnit, EventDispatcher eventDispatcher) {
        super(adContext, adLoadParams, adsFormat, adUnit, eventDispatcher);
    }

    @Override // mediation.BaseRewardedAdapter
    public final void destroy() {
        // Clears both callbacks before dropping the ad; with no ad loaded, nothing happens.
        RewardedAd rewardedAd = this.rewardedAd;
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
            this.rewardedAd.setOnPaidEventListener(null);
            this.rewardedAd = null;
        }
    }

    @Override // mediation.BaseRewardedAdapter
    public final void load(Context context, AdLoadCallback loadCallback) {
        RewardedAd.load(context, this.adUnit.getAdUnitId(), AdUtils.createAdRequest(this.adUnit), new GamRewardedLoadCallback(this, loadCallback, 5));
    }

    @Override // mediation.BaseRewardedAdapter
    public final void show(Activity activity, AdShowListener showListener) {
        RewardedAd rewardedAd = this.rewardedAd;
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenCallbackAdapter(showListener, 2));
            // The callback is set before show so that early events reach showListener; the reward
            // itself goes to an n_2 built with 16.
            this.rewardedAd.show(activity, new n_2(16));
        } else {
            // Reached when no ad is held, for example before a load succeeds or after destroy; the
            // cast requires showListener to be an AdShowCallback.
            AdError adError = AdError.create("Internal GAM rewarded object is null or not loaded");
            ((AdShowCallback) showListener).onShowFailed(adError);
        }
    }
}
