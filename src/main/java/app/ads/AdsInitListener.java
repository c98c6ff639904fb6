/*
 * Serves as the completion callback handed to MobileAds.initialize. It marks the SDK as
 * initialized and has AdManager apply its config and sync its state. Then, for the interstitial,
 * rewarded and banner ads in turn, it either starts a load or reports that ads are unavailable,
 * depending on the shared static canRequestAds flag.
 */
package app.ads;

import ads.banner.AdLoader2;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {

    public final AdManager adManager;

    public AdsInitListener(AdManager adManager) {
        this.adManager = adManager;
    }

    // Once the SDK is ready, load each ad type, or fall back when ads may not be requested.
    @Override // com.google.android.gms.ads.initialization.OnInitializationCompleteListener
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        AdManager adManager = this.adManager;
        // Set before the config, state and load calls, so code reading sdkInitialized during them
        // sees true.
        AdManager.sdkInitialized = true;
        adManager.applyInitConfig();
        adManager.syncAdState();
        // The flag is read again before each ad type. When it stays false, onAdsUnavailable runs
        // once per type, three times in all.
        if (AdManager.canRequestAds) {
            adManager.interstitialAd.load();
        } else {
            adManager.onAdsUnavailable();
        }
        if (AdManager.canRequestAds) {
            adManager.rewardedAd.load();
        } else {
            adManager.onAdsUnavailable();
        }
        if (AdManager.canRequestAds) {
            AdLoader2 adLoader2 = adManager.bannerLoader;
            // A false shouldLoad skips the banner load without calling onAdsUnavailable.
            if (adLoader2.shouldLoad()) {
                adLoader2.load();
            }
        } else {
            adManager.onAdsUnavailable();
        }
    }
}
