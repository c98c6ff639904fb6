/*
 * Forwards each paid event of a GAM interstitial to its adapter by wrapping the AdValue and this
 * listener in a DispatchTask of kind 5 and passing it to the adapter's dispatch.
 */
package ads.gam;

import app.tasks.DispatchTask;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class InterstitialPaidEventListener implements OnPaidEventListener {
    public final GamInterstitialAdapter interstitial;

    public InterstitialPaidEventListener(GamInterstitialAdapter gamInterstitialAdapter) {
        this.interstitial = gamInterstitialAdapter;
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public final void onPaidEvent(AdValue adValue) {
        DispatchTask dispatchTask = new DispatchTask(5, this, adValue);
        this.interstitial.dispatch(dispatchTask);
    }
}
