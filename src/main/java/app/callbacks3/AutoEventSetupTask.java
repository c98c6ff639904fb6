/*
 * Runs one of two deferred jobs chosen by index, each given the time captured at construction.
 * Index 0 hands the time to tk.a. Any other index looks up the advertiser id and, if the settings
 * allow, requests the app's auto_event_setup_enabled field, writes the answer and the time into
 * the shared H_2.g object and passes that object to H_2.a.m. Any path through that lookup that
 * does not throw ends by setting H_2.c to false. A Throwable skips that reset and is handed to
 * CrashTracker.report.
 */
package app.callbacks3;

import android.os.Bundle;

import com.inmobi.media.tk;

import org.json.JSONObject;

import crash.CrashTracker;

public final class AutoEventSetupTask implements Runnable {
    public final int index;
    public final long timeMillis;

    public AutoEventSetupTask(long timeMillis, int i) {
        this.index = i;
        this.timeMillis = timeMillis;
    }

    @Override
    public final void run() {
        long timeMillis = this.timeMillis;
        switch (this.index) {
            case 0:
                tk.a(timeMillis);
                return;
            default:
                // If isTracked returns true, nothing runs here, not even the reset of H_2.c.
                boolean isTracked = CrashTracker.isTracked(com.facebook.H_2.class);
                if (!isTracked) {
                    try {
                        if (com.facebook.H_2.f.a()) {
                            com.facebook.internal.A_2 settingsManager = com.facebook.internal.A_2.a;
                            com.facebook.internal.x_2 settings = com.facebook.internal.A_2.h(com.facebook.q_2.b(), false);
                            if (settings != null && settings.g) {
                                com.facebook.internal.c_2 identifiers = com.facebook.internal.h_2.a(com.facebook.q_2.a());
                                // A null identifiers object or a null id both stop the branch
                                // here, so no request is sent.
                                String advertiserId = identifiers != null && identifiers.a() != null ? identifiers.a() : null;
                                if (advertiserId != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("advertiser_id", advertiserId);
                                    bundle.putString("fields", "auto_event_setup_enabled");
                                    String ignored = com.facebook.y_2.j;
                                    com.facebook.y_2 request = com.facebook.w_2.K(null, "app", null);
                                    request.d = bundle;
                                    JSONObject response = request.c().b;
                                    if (response != null) {
                                        com.facebook.G_2 setupState = com.facebook.H_2.g;
                                        // A missing field reads as false, so the stored flag is
                                        // turned off rather than left as it was.
                                        setupState.c = response.optBoolean("auto_event_setup_enabled", false);
                                        setupState.d = timeMillis;
                                        com.facebook.H_2.a.m(setupState);
                                    }
                                }
                            }
                        }
                        com.facebook.H_2.c.set(false);
                        return;
                    } catch (Throwable error) {
                        CrashTracker.report(com.facebook.H_2.class, error);
                    }
                }
                return;
        }
    }
}
