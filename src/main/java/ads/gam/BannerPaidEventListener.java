/*
 * Forwards each paid event of a GAM banner to its adapter: the AdValue is wrapped in a
 * DispatchTask of kind 2 together with this listener and handed to the adapter's dispatch.
 */
package ads.gam;

import app.tasks.DispatchTask;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public final class BannerPaidEventListener implements OnPaidEventListener {
    public final GamBannerAdapter banner;

    public BannerPaidEventListener(GamBannerAdapter gamBannerAdapter) {
        this.banner = gamBannerAdapter;
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public final void onPaidEvent(AdValue adValue) {
        DispatchTask dispatchTask = new DispatchTask(2, this, adValue);
        this.banner.dispatch(dispatchTask);
    }
}
