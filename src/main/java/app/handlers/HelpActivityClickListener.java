/*
 * Routes clicks on the help screen by a mode number fixed at construction. Mode 0 closes the
 * screen. Modes 1 to 4 open the theme, widget, control guide and control permissions pages, and
 * any other value opens the FAQ page. Each opening branch starts its page with
 * FLAG_ACTIVITY_NEW_TASK and then logs the event A_HowtoUsePage_onClick with an "open" value that
 * names the page. Closing logs nothing.
 */
package app.handlers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.live.wallpaper.theme.background.launcher.free.activity.ControlGuideActivity;
import com.live.wallpaper.theme.background.launcher.free.activity.ControlPermissionsActivity;
import com.live.wallpaper.theme.background.launcher.free.activity.HelpActivity;
import com.live.wallpaper.theme.background.launcher.free.activity.HelpFAQActivity;
import com.live.wallpaper.theme.background.launcher.free.activity.HelpThemeActivity;
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetGuideActivity;

import app.ads3.AdEventReporter;

public final class HelpActivityClickListener implements View.OnClickListener {

    /**
     * Any value outside 0 to 4, including negatives, falls through to the FAQ branch.
     */
    public final int mode;
    public final HelpActivity activity;

    public HelpActivityClickListener(HelpActivity helpActivity, int mode) {
        this.mode = mode;
        this.activity = helpActivity;
    }

    @Override
    public final void onClick(View view) {
        HelpActivity helpActivity = this.activity;
        switch (this.mode) {
            case 0:
                helpActivity.finish();
                return;
            case 1: {
                Intent intent = new Intent(helpActivity, HelpThemeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The page is started before the event is logged, so if startActivity throws, no
                // event is sent.
                helpActivity.startActivity(intent);
                Bundle bundle = new Bundle();
                // Every branch logs the same event name, so this "open" value is the only field
                // that tells the clicked entries apart in the log.
                bundle.putString("open", "icon");
                AdEventReporter.logEvent(bundle, "A_HowtoUsePage_onClick");
                return;
            }
            case 2: {
                Intent intent = new Intent(helpActivity, WidgetGuideActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                helpActivity.startActivity(intent);
                Bundle bundle = new Bundle();
                bundle.putString("open", "widget");
                AdEventReporter.logEvent(bundle, "A_HowtoUsePage_onClick");
                return;
            }
            case 3: {
                Intent intent = new Intent(helpActivity, ControlGuideActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                helpActivity.startActivity(intent);
                Bundle bundle = new Bundle();
                bundle.putString("open", "control");
                AdEventReporter.logEvent(bundle, "A_HowtoUsePage_onClick");
                return;
            }
            // Case 4 logs "open_control" while case 3 logs "control"; the two control entries are
            // kept distinct in the log.
            case 4: {
                Intent intent = new Intent(helpActivity, ControlPermissionsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                helpActivity.startActivity(intent);
                Bundle bundle = new Bundle();
                bundle.putString("open", "open_control");
                AdEventReporter.logEvent(bundle, "A_HowtoUsePage_onClick");
                return;
            }
            // The default branch also catches any mode number without its own case, sending it to
            // the FAQ page with the "FAQ" value.
            default: {
                Intent intent = new Intent(helpActivity, HelpFAQActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                helpActivity.startActivity(intent);
                Bundle bundle = new Bundle();
                bundle.putString("open", "FAQ");
                AdEventReporter.logEvent(bundle, "A_HowtoUsePage_onClick");
                return;
            }
        }
    }
}
