/*
 * Loads an ad by building an AdRequest2 from the caller's extra info plus this loader's config and
 * environment, executing it at once, and relaying its result to the given Callback2.
 */
package sg.bigo.ads.channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import sg.bigo.ads.core.AdConfig2;
import sg.bigo.ads.core.AdEventListener;
import sg.bigo.ads.callback.AdResultCallback;
import sg.bigo.ads.environment.AdEnvironment;
import sg.bigo.ads.request.AdRequest2;

public final class AdLoader2 extends BaseAdLoader2 {

    public AdLoader2(@NonNull AdConfig2 adConfig2, @NonNull AdEnvironment environment) {
        super(adConfig2, environment);
    }

    @Override
    public final void request(@NonNull Map<String, Object> extraInfo, final AdEventListener.Callback2 callback2) {
        new AdRequest2(extraInfo, this.config, this.environment, new AdResultCallback() {
            @Override
            public final void onSuccess(int commitType, @NonNull String adInfo) {
                // Only the fact of success is passed on; commitType and adInfo are dropped.
                callback2.onSuccess();
            }

            @Override
            public final void onError(int commitType, int responseCode, int errorCode, @NonNull String msg, @Nullable Object extraInfo) {
                // commitType and the extra object are dropped, while responseCode, errorCode and
                // msg pass through unchanged.
                callback2.onError(responseCode, errorCode, msg);
            }
        }).execute();
    }
}
