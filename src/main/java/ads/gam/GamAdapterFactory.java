/*
 * Plugs Google Ad Manager into the mediation layer as an AdapterFactory. createAdapter picks a
 * banner, interstitial or rewarded adapter from the requested format, isInitialized reports
 * whether the app id and SDK classes are both present, initialize starts the Mobile Ads SDK, and
 * getVersion reports the SDK version as an AdVersion.
 */
package ads.gam;

import app.wallpaper.ui.EventDispatcher;
import factory.AdapterFactory;
import mediation.AdAdapter;
import mediation.AdParams;
import network.AdContext;
import version.AdVersion;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall.Configuration.AdUnit;

public final class GamAdapterFactory extends AdapterFactory {
    public GamAdapterFactory(int i, AdVersion adVersion) {
        super(i, adVersion);
    }

    @Override // factory.AdapterFactory
    public final AdAdapter createAdapter(AdContext adContext, AdParams adParams, AdsFormat adsFormat, AdUnit adUnit, EventDispatcher eventDispatcher) {
        AdAdapter adapter;
        // Banner and Banner_320x50 both map to AdSize.BANNER, 728x90 gets LEADERBOARD and 300x250
        // gets MEDIUM_RECTANGLE, so each banner adapter loads one fixed size. Any other format
        // yields null, which callers must handle.
        switch (adsFormat) {
            case Banner:
            case Banner_320x50:
                adapter = new GamBannerAdapter(adContext, adParams, adsFormat, adUnit, eventDispatcher, AdSize.BANNER);
                break;
            case Banner_728x90:
                adapter = new GamBannerAdapter(adContext, adParams, adsFormat, adUnit, eventDispatcher, AdSize.LEADERBOARD);
                break;
            case Banner_300x250:
                adapter = new GamBannerAdapter(adContext, adParams, adsFormat, adUnit, eventDispatcher, AdSize.MEDIUM_RECTANGLE);
                break;
            case Interstitial:
            case InterstitialStatic:
            case InterstitialVideo:
                adapter = new GamInterstitialAdapter(adContext, adParams, adsFormat, adUnit, eventDispatcher);
                break;
            case Rewarded:
            case RewardedStatic:
            case RewardedVideo:
                adapter = new GamRewardedAdapter(adContext, adParams, adsFormat, adUnit, eventDispatcher);
                break;
            default:
                adapter = null;
                break;
        }
        return adapter;
    }

    @Override // factory.AdapterFactory
    public final void initialize(Context context) {
        // No completion listener is passed, so nothing here learns when initialization ends.
        MobileAds.initialize(context);
    }

    // Requires the GAM application id in the manifest and the SDK classes on the classpath
    @Override // factory.AdapterFactory
    public final boolean isInitialized(Context context) {
        boolean hasAppId;
        try {
            // Reads the application's manifest meta-data; a lookup that throws or a null bundle
            // both count as no app id.
            BaseBundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            if (metaData != null) {
                hasAppId = !TextUtils.isEmpty(metaData.getString("com.google.android.gms.ads.APPLICATION_ID"));
            } else {
                hasAppId = false;
            }
        } catch (Exception unused) {
            hasAppId = false;
        }
        if (hasAppId) {
            boolean sdkPresent = false;
            try {
                // Reading a static field of AdManagerAdView forces the class to load, so a missing
                // SDK surfaces as NoClassDefFoundError and leaves sdkPresent false.
                int unusedField = AdManagerAdView.a;
                sdkPresent = true;
            } catch (Exception | NoClassDefFoundError unused) {
            }
            if (sdkPresent) {
                return true;
            }
        }
        return false;
    }

    @Override // factory.AdapterFactory
    public final AdVersion getVersion() {
        VersionInfo version = MobileAds.getVersion();
        // Major, minor and micro parts are copied in order into the AdVersion.
        return new AdVersion(version.getMajorVersion(), version.getMinorVersion(), version.getMicroVersion());
    }
}
