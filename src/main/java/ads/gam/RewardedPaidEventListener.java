/*
 * Forwards each paid event of a GAM rewarded ad to its adapter as a DispatchTask of kind 8 that
 * carries this listener and the AdValue, passed to the adapter's dispatch.
 */
package ads.gam;

import app.tasks.DispatchTask;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class RewardedPaidEventListener implements OnPaidEventListener {
    public final GamRewardedAdapter rewarded;

    public RewardedPaidEventListener(GamRewardedAdapter gamRewardedAdapter) {
        this.rewarded = gamRewardedAdapter;
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public final void onPaidEvent(AdValue adValue) {
        DispatchTask dispatchTask = new DispatchTask(8, this, adValue);
        this.rewarded.dispatch(dispatchTask);
    }
}
