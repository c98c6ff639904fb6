/*
 * Loads and tears down an Ad Manager banner for the mediation layer. load builds a new
 * AdManagerAdView, configures it from the request config and the stored size, attaches a
 * BannerListenerAdapter that reports to the caller's listener, and starts the request. destroy
 * releases that view. The view is kept in bannerView between the two calls, so destroy only has
 * work to do after a load. The variant fixed at construction picks the branch in both methods.
 */
package ads.mediation.adapters;

import core.AdContext;
import core.AdLoadListener;
import core.AdRequestConfig;
import core.BannerAdBase;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import io.bidmachine.AdsFormat;

public final class GamBannerAd extends BannerAdBase {

    // Selects which adapter package this shared implementation serves.
    public final int variant;
    /**
     * Banner size applied to every view this instance creates; fixed at construction.
     */
    public final AdSize adSize;
    /**
     * Holds the view from the latest load until destroy; null before the first load and after
     * destroy.
     */
    public AdManagerAdView bannerView;

    public GamBannerAd(
            AdContext adContext,
            AdsFormat adsFormat,
            AdRequestConfig adRequestConfig,
            AdSize adSize, int i) {
        super(adContext, adsFormat, adRequestConfig);
        variant = i;
        this.adSize = adSize;
    }

    @Override
    public final void destroy() {
        // All three branches do the same work: destroy the view and clear the field. A second
        // destroy call finds null and does nothing.
        switch (variant) {
            case 0 -> {
                BaseAdView adView = bannerView;
                if (adView != null) {
                    adView.destroy();
                    bannerView = null;
                }
            }
            case 1 -> {
                BaseAdView adView = bannerView;
                if (adView != null) {
                    adView.destroy();
                    bannerView = null;
                }
            }
            default -> {
                BaseAdView adView = bannerView;
                if (adView != null) {
                    adView.destroy();
                    bannerView = null;
                }
            }
        }
    }

    @Override
    public final void load(Context context, AdLoadListener listener) {
        switch (variant) {
            case 0 -> {
                // Each load creates a new view and overwrites bannerView with it.
                bannerView = new AdManagerAdView(context);
                // -1 is MATCH_PARENT, so the view fills both dimensions of whatever container it
                // is added to.
                bannerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                bannerView.setAdUnitId(requestConfig.adUnitId);
                bannerView.setAdListener(new BannerListenerAdapter(0, this, listener));
                bannerView.setAdSize(adSize);
                // The request is built from the base class's requestParams and requestConfig.
                // loadAd comes last so the ad unit, listener and size are all set before the
                // request starts.
                bannerView.loadAd(AdRequestFactory.create(requestParams, requestConfig));
            }
            case 1 -> {
                bannerView = new AdManagerAdView(context);
                bannerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                bannerView.setAdUnitId(requestConfig.adUnitId);
                bannerView.setAdListener(new BannerListenerAdapter(1, this, listener));
                bannerView.setAdSize(adSize);
                bannerView.loadAd(ads.mediation.adapters.AdRequestFactory.create(requestParams, requestConfig));
            }
            default -> {
                bannerView = new AdManagerAdView(context);
                bannerView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                bannerView.setAdUnitId(requestConfig.adUnitId);
                // Variants other than 0 and 1 give the listener adapter the code 4 rather than
                // their own variant value.
                bannerView.setAdListener(new BannerListenerAdapter(4, this, listener));
                bannerView.setAdSize(adSize);
                bannerView.loadAd(ads.mediation.adapters.AdRequestFactory.create(requestParams, requestConfig));
            }
        }
    }
}
