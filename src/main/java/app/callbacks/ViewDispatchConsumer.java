/*
 * Dispatches a single-argument callback across many SDK objects: the stored target and the
 * accept() argument are cast to the types the selected branch needs, then one setter, handler or
 * static method runs. Most branches use the target as receiver and the argument as value, but 12
 * and 20 swap these roles, so each construction site must pair the selector with matching objects.
 * Branch 8 creates a second instance with selector 9, chaining one branch into another.
 */
package app.callbacks;

import player.PlayerEventListener;
import player.StartedConsumer;
import player.FloatPairConsumer;

import browser.ControllerActions;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.openmeasurement.DiOMLayer;
import com.smaato.sdk.core.openmeasurement.ViewabilityPlugin;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.nativead.NativeAdRenderer;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.utils.AnimationHelper;
import com.smaato.sdk.video.vast.model.CompanionAds;
import com.smaato.sdk.video.vast.model.Extension;
import com.smaato.sdk.video.vast.model.IconClicks;
import com.smaato.sdk.video.vast.model.VastEvent;
import com.smaato.sdk.video.vast.model.VastTree;
import com.smaato.sdk.video.vast.model.ViewableImpression;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;
import com.smaato.sdk.video.vast.vastplayer.SkipButtonVisibilityManager;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.vastplayer.VideoSettings;
import com.smaato.sdk.video.vast.vastplayer.system.SystemMediaPlayer;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.element.VastElementView;

import java.lang.ref.WeakReference;

import ui.runnable.TaskRunnable;

public final class ViewDispatchConsumer implements Consumer {
    /**
     * Object the selected branch acts on or passes on; its runtime type must match that branch's
     * cast.
     */
    public final Object target;
    // Chooses which action accept() runs against the target.
    public final int selector;

    public ViewDispatchConsumer(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void accept(Object o) {
        switch (selector) {
            case 0:
                MraidPresenterImpl.g((Whatever) target, (Consumer) o);
                break;
            case 1:
                // The content view is used only for its Context when restoring orientation through
                // the target's owner.
                View view = (RichMediaAdContentView) o;
                ((OrientationHolder) target).owner.orientationManager.restoreOriginalOrientation(view.getContext());
                break;
            // Selectors 2 to 6 each set one field on a VAST model builder held as the target,
            // using the argument as the value.
            case 2:
                ((CompanionAds.Builder) target).setRequired((CompanionAds.Required) o);
                break;
            case 3:
                ((Extension.Builder) target).setType((String) o);
                break;
            case 4:
                ((IconClicks.Builder) target).setIconClickThrough((String) o);
                break;
            case 5:
                ((VastTree.Builder) target).setVersion((String) o);
                break;
            case 6:
                ((ViewableImpression.Builder) target).setId((String) o);
                break;
            case 7:
                VastVideoPlayerPresenter.c((VastVideoPlayerPresenter) target, (VastVideoAdPlayerView) o);
                break;
            case 8:
                final VideoPlayerView videoView = (VideoPlayerView) o;
                final com.smaato.sdk.video.vast.vastplayer.d_2 presenter = (com.smaato.sdk.video.vast.vastplayer.d_2) target;
                // Only a WeakReference to the view is stored, so the presenter does not keep the
                // view reachable by itself.
                presenter.g = new WeakReference<>(videoView);
                videoView.setVideoPlayerPresenter(presenter);
                // The mute flag is true exactly when getCurrentVolume() on the presenter's a field
                // returns 0: a volume of 0 gives true, 0.5 gives false.
                videoView.changeMuteIcon(presenter.a.getCurrentVolume() == 0);
                // When the presenter's i field is non-null it goes to a selector-9 instance, which
                // casts it to VideoSettings and applies its closeButtonSize to this view's skip
                // button.
                ViewDispatchConsumer listener = new ViewDispatchConsumer(videoView, 9);
                Objects.onNotNull(presenter.i, listener);
                break;
            case 9:
                final int closeButtonSize = ((VideoSettings) o).closeButtonSize;
                ((VideoPlayerView) target).setSkipButtonSize(closeButtonSize);
                break;
            case 10:
                ((SkipButtonVisibilityManager) target).onVideoComplete((VideoPlayerView) o);
                break;
            case 11:
                final PlayerEventListener startListener = (PlayerEventListener) o;
                final VideoPlayer videoPlayer = (VideoPlayer) target;
                final long duration = videoPlayer.getDuration();
                final float currentVolume = videoPlayer.getCurrentVolume();
                // The listener must be a player.PresenterPlayerListener, whose presenter supplies
                // both the logger and the model.
                final VastVideoPlayerPresenter vastVideoPlayerPresenter = ((player.PresenterPlayerListener) startListener).presenter;
                vastVideoPlayerPresenter.logger.info(LogDomain.VAST, "VAST video has started");
                com.smaato.sdk.video.vast.vastplayer.a_2 model = vastVideoPlayerPresenter.videoPlayerModel;
                // The long duration is widened to float; values past 2^24, such as 16,777,217 ms,
                // round to 16,777,216.
                float durationF = duration;
                // Notification runs in a fixed order: the object from model.c.get() when non-null,
                // then model.l when non-null, then a CREATIVE_VIEW event with the PlayerState from
                // model.a().
                Objects.onNotNull((VastVideoPlayer.EventListener) model.c.get(), new FloatPairConsumer(0, durationF, currentVolume));
                StartedConsumer listener1 = new StartedConsumer(model, durationF, currentVolume);
                Objects.onNotNull(model.l, listener1);
                VastEvent event = VastEvent.CREATIVE_VIEW;
                PlayerState state = model.a();
                model.a.triggerEventByName(event, state);
                break;
            case 12:
                // Roles are reversed here: the argument is the presenter and the target is the
                // MotionEvent, whose x and y reach the presenter's e field through a selector-1
                // FloatPairConsumer when e is non-null.
                final com.smaato.sdk.video.vast.vastplayer.d_2 presenter1 = (com.smaato.sdk.video.vast.vastplayer.d_2) o;
                final MotionEvent motionEvent = (MotionEvent) target;
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                Objects.onNotNull(presenter1.e, new FloatPairConsumer(1, x, y));
                break;
            case 13:
                // Branches 13, 17, 24, 25 and 27 each pass a module-interface target and the
                // DiRegistry argument to that module's static method.
                BannerModuleInterface.b((BannerModuleInterface) target, (DiRegistry) o);
                break;
            case 14:
                VastElementView.d((VastElementView) target, (VastElementPresenter) o);
                break;
            case 15:
                ((AnimationHelper) target).showWithAnim((VastElementView) o);
                break;
            case 16:
                SmaatoSdkBrowserActivity.h((SmaatoSdkBrowserActivity) target, (ControllerActions) o);
                break;
            case 17:
                CoreModuleInterface.w((CoreModuleInterface) target, (DiRegistry) o);
                break;
            case 18:
                SmaatoSdkViewModel.b((SmaatoSdkViewModel) target, (String) o);
                break;
            case 19:
                // Unlike the module branches, the DiRegistry is the target here and the plugin is
                // the argument.
                DiOMLayer.a((DiRegistry) target, (ViewabilityPlugin) o);
                break;
            // The stored error is the target and the listener the argument, so the listener
            // receives that same error on every call.
            case 20:
                ((EventListener) o).onAdFailedToLoad((InterstitialRequestError) target);
                break;
            case 21:
                Dialog dialog = (Dialog) o;
                com.smaato.sdk.richmedia.widget.e_2 applier = (com.smaato.sdk.richmedia.widget.e_2) target;
                dialog.dismiss();
                // After dismissing the dialog, the target's a field is cleared.
                applier.a = null;
                break;
            case 22:
                ((RichMediaAdContentView.Callback) target).onUseCustomClose((Boolean) o);
                break;
            case 23:
                SystemMediaPlayer.d((SystemMediaPlayer) target, (VideoPlayer.OnVolumeChangeListener) o);
                break;
            case 24:
                InterstitialModuleInterface.b((InterstitialModuleInterface) target, (DiRegistry) o);
                break;
            case 25:
                NativeModuleInterface.b((NativeModuleInterface) target, (DiRegistry) o);
                break;
            case 26:
                NativeAdRenderer renderer = (NativeAdRenderer) o;
                ((nativeads.RendererHolder) target).nativeAd.nativeAdRendererRef.clear();
                // The native ad's renderer reference is cleared first, then the renderer passed in
                // destroys its view.
                renderer.onDestroyView();
                break;
            case 27:
                RewardedAdsModuleInterface.c((RewardedAdsModuleInterface) target, (DiRegistry) o);
                break;
            case 28:
                Runnable task = (Runnable) o;
                TaskRunnable t = (TaskRunnable) target;

                // The task runs before the scheduler in the TaskRunnable's target is rescheduled;
                // if run() throws, schedule() is skipped.
                task.run();
                ((RepeatableActionScheduler) t.target).schedule();
                break;
            default:
                // Selector 29 and above, and negatives, land here with an MraidAppOrientation
                // target and a callback argument.
                MraidInteractor.b((MraidAppOrientation) target, (MraidInteractor.Callback) o);
                break;
        }
    }
}
