/*
 * Forwards each CsmRewardedListener callback to a view model on the shared RewardedAdDelegate.
 * Closing goes to interstitialAdBaseViewModel, while error, impression, reward and start go to
 * rewardedAdViewModel, with onAdReward calling onAdRewarded. The adapter keeps no state of its own
 * beyond the delegate.
 */
package ads.rewarded;

import com.smaato.sdk.rewarded.model.csm.RewardedCsmDelegate;
import com.smaato.sdk.rewarded.view.RewardedAdDelegate;

public final class RewardedListenerAdapter implements RewardedCsmDelegate.CsmRewardedListener {
    public final RewardedAdDelegate delegate;

    public RewardedListenerAdapter(RewardedAdDelegate rewardedAdDelegate) {
        this.delegate = rewardedAdDelegate;
    }

    @Override // com.smaato.sdk.rewarded.model.csm.RewardedCsmDelegate.CsmRewardedListener
    public final void onAdClosed() {
        // Closing is the one event handled by the base interstitial view model rather than the
        // rewarded one.
        this.delegate.interstitialAdBaseViewModel.onAdClosed();
    }

    @Override // com.smaato.sdk.rewarded.model.csm.RewardedCsmDelegate.CsmRewardedListener
    public final void onAdError() {
        this.delegate.rewardedAdViewModel.onAdError();
    }

    @Override // com.smaato.sdk.rewarded.model.csm.RewardedCsmDelegate.CsmRewardedListener
    public final void onAdImpressed() {
        this.delegate.rewardedAdViewModel.onAdImpressed();
    }

    @Override // com.smaato.sdk.rewarded.model.csm.RewardedCsmDelegate.CsmRewardedListener
    public final void onAdReward() {
        this.delegate.rewardedAdViewModel.onAdRewarded();
    }

    @Override // com.smaato.sdk.rewarded.model.csm.RewardedCsmDelegate.CsmRewardedListener
    public final void onAdStarted() {
        this.delegate.rewardedAdViewModel.onAdStarted();
    }
}
