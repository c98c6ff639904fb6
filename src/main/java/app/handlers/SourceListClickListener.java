/*
 * Routes clicks on the source list screen by a mode number fixed at construction. Each branch is
 * independent. Only the help branch adds an extra and logs an event; the coins branch hands off
 * entirely to AppNavigator.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.live.wallpaper.theme.background.launcher.free.activity.HelpActivity;
import com.live.wallpaper.theme.background.launcher.free.activity.SourceListActivity;

import app.ads3.AdEventReporter;
import app.navigation.AppNavigator;

/**
 * Mode 0 closes the screen, mode 1 opens help, and any other value opens the "source_list" entry
 * (the coins page).
 */
public final class SourceListClickListener implements View.OnClickListener {

    /**
     * Any value other than 0 or 1, including negatives, reaches the coins branch.
     */
    public final int mode;
    public final SourceListActivity activity;

    public SourceListClickListener(SourceListActivity sourceListActivity, int mode) {
        this.mode = mode;
        this.activity = sourceListActivity;
    }

    @Override
    public final void onClick(View view) {
        SourceListActivity sourceListActivity = this.activity;
        switch (this.mode) {
            case 0:
                sourceListActivity.finish();
                return;
            case 1: {
                Intent intent = new Intent(sourceListActivity, HelpActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "from" extra carries SourceList as the tag of the screen that opened help.
                intent.putExtra("from", "SourceList");
                sourceListActivity.startActivity(intent);
                // The event is logged only after startActivity returns, so a failed start sends
                // nothing.
                AdEventReporter.logAdEvent("A_SourceLA_Guide_onClick");
                return;
            }
            default:
                // "source_list" is passed as the entry label; unlike case 1, this branch logs no
                // event of its own.
                AppNavigator.showCoinPage(sourceListActivity, "source_list");
                return;
        }
    }
}
