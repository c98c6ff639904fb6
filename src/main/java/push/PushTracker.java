/*
 * Turns push lifecycle events into analytics events through AdEventReporter, but only once
 * something sets the shared singleton's tracker. Push fields are copied from the incoming Bundle
 * into a fresh params Bundle, and the event title picks a fixed event name.
 */
package push;

import android.os.Bundle;

import com.live.wallpaper.theme.background.launcher.free.ThemeApplication;

import pushconfig.PushConfig;

import app.ads3.AdEventReporter;

public final class PushTracker {
    // Singleton instance
    public static final PushTracker INSTANCE = new PushTracker();

    /**
     * Stays null until assigned elsewhere; while it is null, trackPush logs nothing.
     */
    public PushConfig tracker = null;

    public static void trackPush(final Bundle bundle, final String eventTitle) {
        if (INSTANCE.tracker != null) {
            final ThemeApplication application = ThemeApplication.instance;
            final Bundle params = new Bundle();

            final Bundle extras = bundle != null ? bundle : null;
            if (extras != null) {
                final Object obj = extras.get("push_id");
                if (obj != null) {
                    final String obj2 = obj.toString();
                    if (obj2 != null) {
                        params.putString("push_id", obj2);
                    }
                }
                // Bundle.getInt returns 0 for a missing key, so push_style is always put, as 0
                // when absent, whenever a bundle is given.
                final Number num = extras != null ? extras.getInt("push_style") : null;
                if (num != null) {
                    params.putInt("push_style", num.intValue());
                }
            }

            // A null eventTitle throws NullPointerException here, since a switch on a String
            // dereferences it.
            switch (eventTitle) {
                case "source":
                    AdEventReporter.logEvent(params, "A_Push_onClick");
                    return;
                case "receive":
                    AdEventReporter.logEvent(params, "A_Push_onCreate");
                    return;
                case "push_reg_fcm_id":
                    AdEventReporter.logEvent(params, "A_Push_reg_fcm_id");
                    return;
                case "push_reg_fcm_id_success":
                    AdEventReporter.logEvent(params, "A_Push_reg_fcm_id_success");
                    return;
                case "push_reg_fcm_id_fail":
                    AdEventReporter.logEvent(params, "A_Push_reg_fcm_id_fail");
                    return;
                case "notify":
                    AdEventReporter.logEvent(params, "A_Push_show");
                    return;
                default:
                    // Unknown titles log the caller's original bundle rather than params; for
                    // example "foo" becomes "pushfootech".
                    AdEventReporter.logEvent(bundle, "push" + eventTitle + "tech");
                    return;
            }

        }
    }
}
