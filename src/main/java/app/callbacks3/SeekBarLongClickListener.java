/*
 * Each case starts a coroutine on the activity's lifecycle scope, so the work is tied to that
 * activity and is cancelled when the activity is destroyed. Cases 1, 4 and 5 then log an ad event,
 * show a long toast and send unlock_success, and when flag is false they may also run the
 * activity's watermark unlock. Cases 2, 3 and 6 only launch their coroutine. Every case returns
 * Unit, including the ones that do nothing.
 */
package app.callbacks3;

import app.handlers.ControlUnlockStatusCoroutineKt;
import app.handlers.IconInstallUnlockCoroutine;
import app.handlers.IconPackDiyLoadTaskKt;
import app.handlers.WallpaperUnlockCoroutineKt;
import app.handlers.WidgetInstallUnlockCoroutine;

import android.widget.Toast;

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
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import static androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope;

/**
 * Runs the rewarded-ad unlock success of one of six screens, chosen by index. Each case casts target to a
 * different type, so index and target must be paired when constructed; a mismatch throws
 * ClassCastException only when invoke runs.
 */
public final class SeekBarLongClickListener implements Function0<Object> {
    public final int index;
    public final Object target;
    /**
     * In cases 1, 4 and 5 the watermark step runs only when flag is false. Cases 2, 3, 5 and 6
     * also pass flag to the launched task, while case 1 always passes false and case 4 passes no
     * flag at all.
     */
    public final boolean flag;

    public SeekBarLongClickListener(Object obj, boolean flag, int i) {
        this.index = i;
        this.target = obj;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        boolean flag = this.flag;
        Object obj = this.target;
        // Indexes 1 to 6 select the cases below; every other value does nothing.
        switch (this.index) {
            case 1:
                // Touches the activity's static state before use.
                boolean controlInitFlag = ControlActivity.initFlag;
                ControlActivity controlActivity = (ControlActivity) obj;
                // The task's result is never read here, so the report, toast and analytics event
                // below do not depend on how the task turns out.
                // The control's own record is kept; a watermark one AdManager.unlockWithAd stored.
                BuildersKt.launch(getLifecycleScope(controlActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> ControlUnlockStatusCoroutineKt.ControlUnlockStatusCoroutine(controlActivity, false, c));
                AdEventReporter.logAdEvent("A_Co_Install_Unlock");
                // Duration 1 is Toast.LENGTH_LONG, and cases 1, 4 and 5 show the same message
                // resource.
                Toast.makeText(controlActivity, 2132018720, 1).show();
                Analytics.logEvent("unlock_success", controlActivity, null);
                // The watermark step needs flag to be false, hasWatermarkTier to return true for
                // p_2.x(), and watermarkHandled to still be false.
                if (!flag) {
                    ThemeApplication controlApplication = ThemeApplication.instance;
                    if (UnlockModeKt.hasWatermarkTier(com.facebook.appevents.p_2.x()) && !controlActivity.watermarkHandled) {
                        controlActivity.handleWatermarkUnlock();
                    }
                }
                return unit;
            case 2:
                IconInstallActivity iconInstallActivity = (IconInstallActivity) obj;
                // This case runs on the main dispatcher rather than IO and passes flag and the
                // activity to IconInstallUnlockCoroutine. Nothing is reported or shown after the
                // launch.
                BuildersKt.launch(getLifecycleScope(iconInstallActivity), Dispatchers.getMain(), CoroutineStart.DEFAULT, new IconInstallUnlockCoroutine(flag, iconInstallActivity, null));
                return unit;
            case 3:
                IconPackDiyActivity iconPackDiyActivity = (IconPackDiyActivity) obj;
                // The lambda captures flag and the activity and runs iconPackDiyLoadTask on IO,
                // with no report or toast after the launch.
                BuildersKt.launch(getLifecycleScope(iconPackDiyActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> IconPackDiyLoadTaskKt.iconPackDiyLoadTask(flag, iconPackDiyActivity, c));
                return unit;
            case 4:
                int liveMarker = LiveActivity.initMarker;
                LiveActivity liveActivity = (LiveActivity) obj;
                // The key is read from liveActivity.brief inside the lambda, so it is taken when
                // the coroutine runs on IO, not at the moment invoke is called.
                BuildersKt.launch(getLifecycleScope(liveActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> liveActivity.resourceViewModel.unlockResource(liveActivity.brief.getKey(), c));
                // This is sent without waiting for unlockResource, so the coroutine's outcome
                // never reaches this report, the toast or the event.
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
                // Unlike case 1, flag is passed to the unlock task here and also gates the
                // watermark step below.
                BuildersKt.launch(getLifecycleScope(wallpaperActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> WallpaperUnlockCoroutineKt.wallpaperUnlockCoroutine(wallpaperActivity, flag, c));
                AdEventReporter.logAdEvent("A_Wa_Install_Unlock");
                Toast.makeText(wallpaperActivity, 2132018720, 1).show();
                Analytics.logEvent("unlock_success", wallpaperActivity, null);
                if (!flag) {
                    ThemeApplication wallpaperApplication = ThemeApplication.instance;
                    // Wallpaper adds a third guard: a deferred watermark also blocks the immediate
                    // call.
                    if (UnlockModeKt.hasWatermarkTier(com.facebook.appevents.p_2.x()) && !wallpaperActivity.watermarkHandled && !wallpaperActivity.watermarkDeferred) {
                        wallpaperActivity.handleWatermarkUnlock();
                    }
                }
                return unit;
            case 6:
                WidgetInstallActivity widgetInstallActivity = (WidgetInstallActivity) obj;
                // Like case 2, this uses the main dispatcher, passes flag through and reports
                // nothing after the launch.
                BuildersKt.launch(getLifecycleScope(widgetInstallActivity), Dispatchers.getMain(), CoroutineStart.DEFAULT, new WidgetInstallUnlockCoroutine(flag, widgetInstallActivity, null));
                return unit;
            default:
                return unit;
        }
    }
}
