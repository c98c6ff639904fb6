/*
 * Loads and holds one Ad Manager banner view of a fixed size for the mediation layer. load builds
 * the view, wires the load and paid-event listeners and starts the request; getView hands the view
 * out for display, and destroy tears it down.
 */
package ads.gam;

import android.content.Context;
import android.view.ViewGroup;

import app.wallpaper.ui.EventDispatcher;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import ads.mediation.adapters.BannerListenerAdapter;

import mediation.AdLoadCallback;
import mediation.AdParams;
import mediation.BaseBannerAdapter;

import network.AdContext;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall.Configuration.AdUnit;

public final class GamBannerAdapter extends BaseBannerAdapter {
    public final AdSize adSize;
    public AdManagerAdView adView;

    public GamBannerAdapter(AdContext adContext, AdParams adParams, AdsFormat adsFormat, AdUnit adUnit, EventDispatcher eventDispatcher, AdSize adSize) {
        super(adContext, adParams, adsFormat, adUnit, eventDispatcher);
        this.adSize = adSize;
    }

    @Override // mediation.BaseBannerAdapter
    public final void destroy() {
        // The paid listener is cleared before destroy, and the field is nulled so getView then
        // returns null and a second destroy does nothing.
        AdManagerAdView adManagerAdView = this.adView;
        if (adManagerAdView != null) {
            adManagerAdView.setOnPaidEventListener(null);
            adManagerAdView.destroy();
            this.adView = null;
        }
    }

    @Override // mediation.BaseBannerAdapter
    public final AdManagerAdView getView() {
        return this.adView;
    }

    @Override // mediation.BaseBannerAdapter
    public final void load(Context context, AdLoadCallback loadCallback) {
        AdManagerAdView adManagerAdView = new AdManagerAdView(context);
        this.adView = adManagerAdView;
        // -1 is MATCH_PARENT, so the view fills whatever container shows it.
        adManagerAdView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        adManagerAdView.setAdUnitId(this.adUnit.getAdUnitId());
        adManagerAdView.setAdListener(new BannerListenerAdapter(7, this, loadCallback));
        adManagerAdView.setOnPaidEventListener(new BannerPaidEventListener(this));
        adManagerAdView.setAdSize(this.adSize);
        // The unit id and size must be set before loadAd, as the SDK requires; the request carries
        // the unit's agent and targeting.
        adManagerAdView.loadAd(AdUtils.createAdRequest(this.adUnit));
    }
}
