package app.callbacks3;

import app.handlers.ControlActivityTask;
import app.handlers.IconInstallTask;
import app.handlers.IconPackDiyTask;
import app.handlers.LiveActivityTask;
import app.handlers.WallpaperActivityTask;
import app.handlers.WidgetInstallTask;

import android.database.SQLException;
import android.widget.Toast;

import com.inmobi.media.Gh;
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication;
import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity;
import com.live.wallpaper.theme.background.launcher.free.activity.IconInstallActivity;
import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity;
import com.live.wallpaper.theme.background.launcher.free.activity.LiveActivity;
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity;
import com.live.wallpaper.theme.background.launcher.free.activity.WidgetInstallActivity;
import com.live.wallpaper.theme.background.launcher.free.model.UnlockModeKt;

import app.ads3.AdEventReporter;
import analytics.Analytics;
import functions.Supplier;
import core.EmptyResult;
import coroutines.CoroutineLauncher;
import coroutines.DispatcherHolder;
import dispatchers.BackgroundDispatcher;
import dispatchers.SchedulerDispatcher;
import database.ConnectionPools;
import errors.Logger2;

/**
 * Runs one of several unlock or report actions chosen by index. Each case casts target to a
 * different type, so index and target must be paired when constructed; a mismatch throws
 * ClassCastException only when invoke runs.
 */
public final class SeekBarLongClickListener implements Supplier {
    public final int index;
    public final Object target;
    public final boolean flag;

    public SeekBarLongClickListener(Object obj, boolean flag, int i) {
        this.index = i;
        this.target = obj;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        EmptyResult unit = EmptyResult.INSTANCE;
        boolean flag = this.flag;
        Object obj = this.target;
        // Indexes 0 to 6 select the cases below; every other value, including negatives, falls
        // through to the connection-pool timeout report.
        switch (this.index) {
            case 0:
                return Gh.a((Gh) obj, flag);
            case 1:
                // Touches the activity's static state before use.
                boolean controlInitFlag = ControlActivity.initFlag;
                ControlActivity controlActivity = (ControlActivity) obj;
                SchedulerDispatcher controlDispatcher = DispatcherHolder.defaultDispatcher;
                // The task's result is never read here, so the report, toast and analytics event
                // below do not depend on how the task turns out.
                CoroutineLauncher.launch(androidx.lifecycle.j0_2.i(controlActivity), BackgroundDispatcher.INSTANCE, null, new ControlActivityTask(controlActivity, flag, null), 2);
                AdEventReporter.logAdEvent("A_Co_Install_Unlock");
                Toast.makeText(controlActivity, 2132018720, 1).show();
                Analytics.logEvent("unlock_success", controlActivity, null);
                // The watermark unlock runs only when flag is false, the watermark tier is present
                // and the activity has not already handled it, so it does not repeat.
                if (!flag) {
                    ThemeApplication controlApplication = ThemeApplication.instance;
                    if (UnlockModeKt.hasWatermarkTier(com.facebook.appevents.p_2.x()) && !controlActivity.watermarkHandled) {
                        controlActivity.handleWatermarkUnlock();
                    }
                }
                return unit;
            case 2:
                // Icon install, icon pack and widget cases only launch their task; unlike the
                // control, live and wallpaper cases they report no event and show no toast.
                int iconInstallMarker = IconInstallActivity.initMarker;
                IconInstallActivity iconInstallActivity = (IconInstallActivity) obj;
                SchedulerDispatcher iconInstallDispatcher = DispatcherHolder.defaultDispatcher;
                CoroutineLauncher.launch(androidx.lifecycle.j0_2.i(iconInstallActivity), BackgroundDispatcher.INSTANCE, null, new IconInstallTask(flag, iconInstallActivity, null), 2);
                return unit;
            case 3:
                int iconPackDiyMarker = IconPackDiyActivity.initMarker;
                IconPackDiyActivity iconPackDiyActivity = (IconPackDiyActivity) obj;
                SchedulerDispatcher iconPackDiyDispatcher = DispatcherHolder.defaultDispatcher;
                CoroutineLauncher.launch(androidx.lifecycle.j0_2.i(iconPackDiyActivity), BackgroundDispatcher.INSTANCE, null, new IconPackDiyTask(flag, iconPackDiyActivity, null), 2);
                return unit;
            case 4:
                int liveMarker = LiveActivity.initMarker;
                LiveActivity liveActivity = (LiveActivity) obj;
                SchedulerDispatcher liveDispatcher = DispatcherHolder.defaultDispatcher;
                CoroutineLauncher.launch(androidx.lifecycle.j0_2.i(liveActivity), BackgroundDispatcher.INSTANCE, null, new LiveActivityTask(liveActivity, flag, null), 2);
                AdEventReporter.logAdEvent("A_Li_Install_Unlock");
                Toast.makeText(liveActivity, 2132018720, 1).show();
                Analytics.logEvent("unlock_success", liveActivity, null);
                if (!flag) {
                    ThemeApplication liveApplication = ThemeApplication.instance;
                    if (UnlockModeKt.hasWatermarkTier(com.facebook.appevents.p_2.x()) && !liveActivity.watermarkHandled) {
                        liveActivity.handleWatermarkUnlock();
                    }
                }
                return unit;
            case 5:
                int wallpaperMarker = WallpaperActivity.initMarker;
                WallpaperActivity wallpaperActivity = (WallpaperActivity) obj;
                SchedulerDispatcher wallpaperDispatcher = DispatcherHolder.defaultDispatcher;
                CoroutineLauncher.launch(androidx.lifecycle.j0_2.i(wallpaperActivity), BackgroundDispatcher.INSTANCE, null, new WallpaperActivityTask(wallpaperActivity, flag, null), 2);
                AdEventReporter.logAdEvent("A_Wa_Install_Unlock");
                Toast.makeText(wallpaperActivity, 2132018720, 1).show();
                Analytics.logEvent("unlock_success", wallpaperActivity, null);
                if (!flag) {
                    ThemeApplication wallpaperApplication = ThemeApplication.instance;
                    // Unlike the control and live cases, the wallpaper case also skips the unlock
                    // while watermarkDeferred is set.
                    if (UnlockModeKt.hasWatermarkTier(com.facebook.appevents.p_2.x()) && !wallpaperActivity.watermarkHandled && !wallpaperActivity.watermarkDeferred) {
                        wallpaperActivity.handleWatermarkUnlock();
                    }
                }
                return unit;
            case 6:
                int widgetInstallMarker = WidgetInstallActivity.initMarker;
                WidgetInstallActivity widgetInstallActivity = (WidgetInstallActivity) obj;
                SchedulerDispatcher widgetInstallDispatcher = DispatcherHolder.defaultDispatcher;
                CoroutineLauncher.launch(androidx.lifecycle.j0_2.i(widgetInstallActivity), BackgroundDispatcher.INSTANCE, null, new WidgetInstallTask(flag, widgetInstallActivity, null), 2);
                return unit;
            default:
                ConnectionPools pools = (ConnectionPools) obj;
                pools.getClass();
                // flag true means a reader connection timed out; false means a writer one.
                String mode = flag ? "reader" : "writer";
                StringBuilder sb = new StringBuilder();
                // With flag true the message reads "Timed out attempting to acquire a reader
                // connection.\n\nWriter pool:\n", then the writer dump, "Reader pool:\n", then the
                // reader dump.
                sb.append("Timed out attempting to acquire a ".concat(mode) + " connection.");
                sb.append("\n\nWriter pool:\n");
                // The writer pool is dumped first no matter which kind of connection timed out.
                pools.writerPool.dumpState(sb);
                sb.append("Reader pool:");
                sb.append('\n');
                pools.readerPool.dumpState(sb);
                String message = sb.toString();
                try {
                    // If throwError returns normally, "throw null" raises NullPointerException.
                    // Only SQLException is caught and printed before returning; anything else
                    // propagates to the caller.
                    Logger2.throwError(5, message);
                    throw null;
                } catch (SQLException e) {
                    e.printStackTrace();
                    return unit;
                }
        }
    }
}
