/*
 * Runs a posted unit of work chosen by an int kind. It covers UI, ad, media, billing and
 * push-notification jobs, applied to one target object that each branch casts to the type it
 * needs. There are 29 numbered cases (0 to 28) plus a default, and every value without its own
 * case goes to the default. The two extra constructors fix kind at 4 or 25; the second wraps its
 * loader in a WeakReference. Cases 0 and 10 repost the same instance with postDelayed to keep
 * polling. Some cases report Throwable through ErrorReporter, while others let exceptions escape
 * to the thread that runs the task.
 */
package app.dispatch3;

import common.AdFormParams;
import common.IgniteErrorFactory;

import imageload.ImageRequest;

import viewability.ControllerActions;

import billing.BillingDataSource;
import billing.BillingHandler;

import unlock.AiUnlockCoroutine;

import media.BlurTask;
import media.UnlockCallback;

import application.AppHolder;

import prefs.PrefsHelper;
import prefs.PrefsSource;

import registry.PrefsRegistry;

import holders.ExpandableItemViewHolder;

import navigation.AppNavigator;

import errors.AdError2;

import squeeze.SqueezeEndListener;

import interpolation.PresetInterpolator;

import anim.AnimatorHolder;

import tasks.TaskHolder;

import download.ControlDownloadCallback;

import core.ErrorReporter;
import core.ThreadPoster;

import push.PushTracker;

import ignite.IgniteConnection;

import logging.IgniteLogHolder;

import loaders.LoaderListener;

import adview.AdDelegate;

import controllers.ControllerHolder;

import binding.ViewBinder;

import drawable.ToggleDrawable;

import menu.SuspendableMenu;

import com.elrotix.app.pushmsg.PushIntentHelper;
import com.elrotix.app.pushmsg.PushTimeUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.L_2;

import com.bumptech.glide.o_2;
import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.fyber.inneractive.sdk.ignite.k;
import com.google.ads.noninterruptive.squeezebackad.SqueezeBackAd;
import com.google.android.material.textfield.TextInputLayout;
import com.iab.omid.library.appodeal.Omid;
import com.iab.omid.library.appodeal.adsession.Partner;
import com.mbridge.msdk.nativex.view.RollingBCView;
import com.elrotix.app.model.PushMsgContent;
import com.elrotix.app.model.PushMsgContentElroTixList;
import com.elrotix.app.model.PushMsgData;
import com.elrotix.app.model.PushMsgNotification;
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView;
import com.elbelix.widget.wallpaper.centercontroller.views.MusicDetailsControllerView;

import config.ControllerConfigRepository;

import io.bidmachine.AdRequest;
import io.bidmachine.TrackEventType;
import io.bidmachine.l_2;
import io.bidmachine.nativead.view.VideoPlayerActivity;
import io.bidmachine.r_2;
import io.bidmachine.u0;
import io.bidmachine.v0_2;

import app.ads2.MenuDelegate;
import app.ads2.MenuCallback;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import video.Companion;
import video.VideoRenderer;

import items.ItemData;

import zendesk.commonui.AlmostRealProgressBar;

// Runs one of several posted tasks; kind selects the task and target holds its receiver.
public final class TaskDispatcher implements Runnable {

    /**
     * Object each branch operates on. Its runtime type must match the cast used by the case for
     * kind, or run throws ClassCastException. For kind 25 it is a WeakReference to the loader, not
     * the loader itself.
     */
    public final Object target;
    /**
     * Selects the branch in run. Negative values and values above 28 fall to the default
     * ToggleDrawable branch.
     */
    public final int kind;

    /**
     * General constructor. Nothing here checks that target fits kind, so a mismatch only shows up
     * when run executes.
     */
    public TaskDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // Hands the pending value over to the target and resets the pending slot.
    private void flushPending() {
        Object pending;
        // Synchronizes on the target's a, so reading f and resetting it to L_2.k_2 happen as one
        // step against other code holding the same monitor. l is then called outside the block
        // with the value taken.
        synchronized (((L_2) target).a) {
            pending = ((L_2) target).f;
            ((L_2) target).f = L_2.k_2;
        }
        ((L_2) target).l(pending);
    }

    @Override
    public final void run() {
        // Branch order does not matter: each case ends in break, and no case falls through into
        // the next.
        switch (kind) {
            // Reached for any kind not listed below. It marks the drawable active, then calls
            // invalidateSelf so it is redrawn with that state.
            default:
                ToggleDrawable toggleDrawable = (ToggleDrawable) target;
                toggleDrawable.setActive(true);
                toggleDrawable.invalidateSelf();
                break;
            case 28:
                // Disposes the binder's renderer and nulls the field, so a second run sees null
                // and does nothing. Errors are reported rather than thrown; if dispose throws, the
                // field keeps the renderer.
                try {
                    ViewBinder viewBinder = (ViewBinder) target;
                    VideoRenderer vdMyVideoRenderer = (VideoRenderer) viewBinder.renderer;
                    if (vdMyVideoRenderer != null) {
                        vdMyVideoRenderer.dispose();
                        viewBinder.renderer = null;
                    }
                } catch (Throwable throwable) {
                    ErrorReporter.report(throwable);
                }
                break;
            case 27:
                // Same release-then-null pattern for the holder's companion, with failures
                // reported and not rethrown.
                try {
                    ControllerHolder controllerHolder = (ControllerHolder) target;
                    Companion vdCompanion = controllerHolder.companion;
                    if (vdCompanion != null) {
                        vdCompanion.release();
                        controllerHolder.companion = null;
                    }
                } catch (Throwable throwable) {
                    ErrorReporter.report(throwable);
                }
                break;
            case 26:
                // Rebuilds the delegate's menu from its callback for panel 0.
                MenuDelegate menuDelegate = (MenuDelegate) target;
                MenuCallback menuCallback = menuDelegate.callback;
                Menu createMenu = menuDelegate.createMenu();
                SuspendableMenu menuBuilder = null;
                if (createMenu instanceof SuspendableMenu) {
                    menuBuilder = (SuspendableMenu) createMenu;
                }
                // Menu updates are suspended during the clear and refill only when the menu is a
                // SuspendableMenu. The finally block resumes them even if a callback throws.
                if (menuBuilder != null) {
                    menuBuilder.suspendUpdates();
                }
                try {
                    createMenu.clear();
                    // onPreparePanel runs only when onCreatePanelMenu returned true. If either
                    // returns false, the menu is cleared again, leaving it empty rather than
                    // partly filled.
                    if (!menuCallback.onCreatePanelMenu(0, createMenu) || !menuCallback.onPreparePanel(0, null, createMenu)) {
                        createMenu.clear();
                    }
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.resumeUpdates();
                    }
                }
                break;
            case 25:
                // If the loader has already been collected, get returns null and this case does
                // nothing.
                v0_2 loader = (v0_2) ((WeakReference) target).get();
                if (loader != null) {
                    // The InitLoading event is started before u0 is posted, so the event start is
                    // recorded ahead of the work it belongs to.
                    loader.c.eventStart(TrackEventType.InitLoading, null);
                    ThreadPoster.post(new u0(loader));
                }
                break;
            case 24:
                // A failing onDestroy is reported. u is cleared after the try either way, so the
                // delegate is dropped even when destroy threw.
                try {
                    AdDelegate adDelegate = ((l_2) target).u;
                    if (adDelegate != null) adDelegate.onDestroy();
                } catch (Throwable throwable) {
                    ErrorReporter.report(throwable);
                }
                ((l_2) target).u = null;
                break;
            case 23:
                // Looks up a response for the request's parameters. A non-null result goes to
                // processApiRequestSuccess. A null result is handled as failure with
                // AdError2.DEFAULT_ERROR and false, and the request is then cancelled.
                r_2 registry = r_2.a();
                AdRequest adRequest = (AdRequest) target;
                l_2 response = registry.d(adRequest.adRequestParameters);
                if (response != null) {
                    adRequest.processApiRequestSuccess(response);
                } else {
                    adRequest.processApiRequestFail(AdError2.DEFAULT_ERROR, false);
                    adRequest.cancel();
                }
                break;
            case 22:
                // Performs a click on the view at c.g. jumpDrawablesToCurrentState then makes its
                // drawables show the resulting state at once, without state-change animation.
                View accessibilityDelegate2 = ((TextInputLayout) target).c.g;
                accessibilityDelegate2.performClick();
                accessibilityDelegate2.jumpDrawablesToCurrentState();
                break;
            case 21:
                ((LoaderListener) target).onLoaderReleased();
                break;
            case 20:
                // Handles a push message in this order: drop duplicates by stored id, drop
                // messages outside their time window, filter list entries, download images, then
                // post the notification.
                boolean duplicate = false;
                PushMsgData pushMsgData = (PushMsgData) target;
                try {
                    long pubId = pushMsgData.getPubId();
                    PrefsSource prefsSourceAdBlocked = PrefsRegistry.source;
                    SharedPreferences sharedPreferences = prefsSourceAdBlocked.getPrefs();
                    // Compares the incoming id with the one stored under last_msg_id, which is 0
                    // when absent. A different id is written back, so the next copy of the same
                    // message is caught. Example: stored 41, incoming 42 stores 42 and continues;
                    // a second 42 is tracked as duplicate.
                    if (pubId == ((Long) PrefsHelper.get("last_msg_id", 0L, Long.class, sharedPreferences)).longValue()) {
                        duplicate = true;
                    } else {
                        SharedPreferences sharedPreferencesAdBlocked = prefsSourceAdBlocked.getPrefs();
                        PrefsHelper.put("last_msg_id", pubId, sharedPreferencesAdBlocked);
                    }
                    // A break inside the try leaves the whole switch, so a duplicate ends handling
                    // after tracking its push_id.
                    if (duplicate) {
                        Bundle bundle = new Bundle();
                        bundle.putString("push_id", String.valueOf(pubId));
                        AppHolder.getContext();
                        PushTracker.trackPush(bundle, "duplicate");
                        break;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    long timeInMillis = PushTimeUtils.toMillis(pushMsgData.getStartTime());
                    long timeInMillis2 = PushTimeUtils.toMillis(pushMsgData.getEndTime());
                    // Passes when now is not before the start time, not after the end time, and
                    // the end is not before the start.
                    if (currentTimeMillis >= timeInMillis && currentTimeMillis <= timeInMillis2 && timeInMillis2 >= timeInMillis) {
                    } else {
                        // Outside the window, the push_id is tracked as invalid_time and handling
                        // stops. Example: start 1000, end 2000; now 1500 passes, while now 2500
                        // stops here.
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("push_id", String.valueOf(pubId));
                        AppHolder.getContext();
                        PushTracker.trackPush(bundle2, "invalid_time");
                        break;
                    }
                } catch (Exception e) {
                    // An exception in the id or time checks is only printed. Handling then
                    // continues to the notification as if the checks had passed.
                    e.printStackTrace();
                }
                int pubId2 = pushMsgData.getPubId();
                int msgType = pushMsgData.getMsgType();
                PushMsgContent content = pushMsgData.getContent();
                // Without content, nothing is filtered, downloaded, shown or tracked.
                if (content != null) {
                    List<PushMsgContentElroTixList> elroTixList = null;
                    // A failure reading the list is swallowed, leaving it null, so the filtering
                    // loop is skipped.
                    try {
                        elroTixList = content.getElroTixList();
                    } catch (Exception ignored) {
                    }
                    if (elroTixList != null) {
                        Iterator<PushMsgContentElroTixList> it = elroTixList.iterator();
                        while (it.hasNext()) {
                            PushMsgContentElroTixList next = it.next();
                            // Entries that fail verification are deleted and also removed from the
                            // list through the iterator, which is safe during iteration.
                            if (!next.verification()) {
                                next.delete();
                                it.remove();
                                continue;
                            }
                            String pkgname = next.getPkgname();
                            PackageManager packageManager = AppHolder.getContext().getPackageManager();
                            // getPackageInfo returns only when the package is installed. In that
                            // case the entry is deleted and removed, so only verified entries for
                            // packages missing from the device remain. NameNotFoundException keeps
                            // the entry.
                            try {
                                packageManager.getPackageInfo(pkgname, 1);
                                next.delete();
                                it.remove();
                            } catch (PackageManager.NameNotFoundException notInstalled) {
                            }
                        }
                        elroTixList.isEmpty();
                    }
                    // Holds up to eight downloaded bitmaps in slots a to h, one per image URL,
                    // each behind a SoftReference so the garbage collector may reclaim it under
                    // memory pressure.
                    ExpandableItemViewHolder expandableItemViewHolderYesNoAdBlocked = new ExpandableItemViewHolder();
                    Context context3 = AppHolder.getContext();
                    PushMsgNotification pushMsgNotification = content.getPushMsgNotification();
                    String pub_icon = pushMsgNotification.getPub_icon();
                    String pub_img_1 = pushMsgNotification.getPub_img_1();
                    String img2 = pushMsgNotification.getImg2();
                    String img3 = pushMsgNotification.getImg3();
                    String img4 = pushMsgNotification.getImg4();
                    String img5 = pushMsgNotification.getImg5();
                    String img6 = pushMsgNotification.getImg6();
                    String img7 = pushMsgNotification.getImg7();
                    try {
                        // The screen width in pixels caps the width of every downloaded bitmap.
                        int screenWidth = context3.getResources().getDisplayMetrics().widthPixels;
                        // A null or empty URL skips its download, and a null bitmap leaves its
                        // slot unset.
                        if (!TextUtils.isEmpty(pub_icon)) {
                            Bitmap bitmap = (Bitmap) com.bumptech.glide.b_2.b(context3).c(context3).i().F(pub_icon).G(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            if (bitmap != null) {
                                // A bitmap wider than the screen is scaled to screen width,
                                // keeping its aspect ratio with integer division. Example:
                                // 2160x1080 on a 1080 px screen gives 1080x540, since
                                // 1080*1080/2160 is 540.
                                if (bitmap.getWidth() > screenWidth) {
                                    bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, (bitmap.getHeight() * screenWidth) / bitmap.getWidth(), true);
                                }
                                expandableItemViewHolderYesNoAdBlocked.a = new SoftReference<>(bitmap);
                            }
                        }
                        if (!TextUtils.isEmpty(pub_img_1)) {
                            Bitmap bitmap2 = (Bitmap) com.bumptech.glide.b_2.b(context3).c(context3).i().F(pub_img_1).G(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            if (bitmap2 != null) {
                                if (bitmap2.getWidth() > screenWidth) {
                                    bitmap2 = Bitmap.createScaledBitmap(bitmap2, screenWidth, (bitmap2.getHeight() * screenWidth) / bitmap2.getWidth(), true);
                                }
                                expandableItemViewHolderYesNoAdBlocked.b = new SoftReference<>(bitmap2);
                            }
                        }
                        // The same download, scale and store steps repeat for the remaining
                        // images, filling slots c to h in order.
                        if (!TextUtils.isEmpty(img2)) {
                            Bitmap bitmap3 = (Bitmap) com.bumptech.glide.b_2.b(context3).c(context3).i().F(img2).G(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            if (bitmap3 != null) {
                                if (bitmap3.getWidth() > screenWidth) {
                                    bitmap3 = Bitmap.createScaledBitmap(bitmap3, screenWidth, (bitmap3.getHeight() * screenWidth) / bitmap3.getWidth(), true);
                                }
                                expandableItemViewHolderYesNoAdBlocked.c = new SoftReference<>(bitmap3);
                            }
                        }
                        if (!TextUtils.isEmpty(img3)) {
                            Bitmap bitmap4 = (Bitmap) com.bumptech.glide.b_2.b(context3).c(context3).i().F(img3).G(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            if (bitmap4 != null) {
                                if (bitmap4.getWidth() > screenWidth) {
                                    bitmap4 = Bitmap.createScaledBitmap(bitmap4, screenWidth, (bitmap4.getHeight() * screenWidth) / bitmap4.getWidth(), true);
                                }
                                expandableItemViewHolderYesNoAdBlocked.d = new SoftReference<>(bitmap4);
                            }
                        }
                        if (!TextUtils.isEmpty(img4)) {
                            Bitmap bitmap5 = (Bitmap) com.bumptech.glide.b_2.b(context3).c(context3).i().F(img4).G(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            if (bitmap5 != null) {
                                if (bitmap5.getWidth() > screenWidth) {
                                    bitmap5 = Bitmap.createScaledBitmap(bitmap5, screenWidth, (bitmap5.getHeight() * screenWidth) / bitmap5.getWidth(), true);
                                }
                                expandableItemViewHolderYesNoAdBlocked.e = new SoftReference<>(bitmap5);
                            }
                        }
                        if (!TextUtils.isEmpty(img5)) {
                            Bitmap bitmap6 = (Bitmap) com.bumptech.glide.b_2.b(context3).c(context3).i().F(img5).G(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            if (bitmap6 != null) {
                                if (bitmap6.getWidth() > screenWidth) {
                                    bitmap6 = Bitmap.createScaledBitmap(bitmap6, screenWidth, (bitmap6.getHeight() * screenWidth) / bitmap6.getWidth(), true);
                                }
                                expandableItemViewHolderYesNoAdBlocked.f = new SoftReference<>(bitmap6);
                            }
                        }
                        if (!TextUtils.isEmpty(img6)) {
                            Bitmap bitmap7 = (Bitmap) com.bumptech.glide.b_2.b(context3).c(context3).i().F(img6).G(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            if (bitmap7 != null) {
                                if (bitmap7.getWidth() > screenWidth) {
                                    bitmap7 = Bitmap.createScaledBitmap(bitmap7, screenWidth, (bitmap7.getHeight() * screenWidth) / bitmap7.getWidth(), true);
                                }
                                expandableItemViewHolderYesNoAdBlocked.g = new SoftReference<>(bitmap7);
                            }
                        }
                        if (!TextUtils.isEmpty(img7)) {
                            Bitmap bitmap8 = (Bitmap) com.bumptech.glide.b_2.b(context3).c(context3).i().F(img7).G(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            if (bitmap8 != null) {
                                if (bitmap8.getWidth() > screenWidth) {
                                    bitmap8 = Bitmap.createScaledBitmap(bitmap8, screenWidth, (bitmap8.getHeight() * screenWidth) / bitmap8.getWidth(), true);
                                }
                                expandableItemViewHolderYesNoAdBlocked.h = new SoftReference<>(bitmap8);
                            }
                        }
                    } catch (Exception e) {
                        // One failed download skips every later image, but slots already filled
                        // are kept. The failure is tracked as not_expected with its message, and
                        // the notification is still attempted below.
                        e.printStackTrace();
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("reason", "downloadImgRes exception, " + e.getMessage());
                        AppHolder.getContext();
                        PushTracker.trackPush(bundle3, "not_expected");
                    }
                    try {
                        Context context5 = AppHolder.getContext();
                        // Posts the notification with whichever bitmaps were obtained. A failure
                        // is tracked as not_expected with its message and is not rethrown.
                        PushIntentHelper.notifyUserImmediately(context5, pubId2, msgType, content, expandableItemViewHolderYesNoAdBlocked);
                    } catch (Exception e) {
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("reason", "notifyUserImmediately exception: " + e.getMessage());
                        AppHolder.getContext();
                        PushTracker.trackPush(bundle4, "not_expected");
                    }
                }
                break;
            case 19:
                // trig_condition defaults to 0 when missing from the bundle. Any exception from
                // showing is only printed.
                int int_limit = ((Bundle) target).getInt("trig_condition", 0);
                try {
                    PushIntentHelper.showForCondition(int_limit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 18:
                SqueezeBackAd adViews = (SqueezeBackAd) target;
                SqueezeBackAd.p(adViews);
                View bannerView = SqueezeBackAd.i(adViews).j;
                // The banner view is shown and made clickable. An e_2 task is then posted with a
                // 1000 ms delay, and the view from f is animated to 60% scale over 400 ms with a
                // SqueezeEndListener that receives this dispatcher and code 5.
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setClickable(true);
                SqueezeBackAd.e(adViews).postDelayed(new com.google.ads.noninterruptive.squeezebackad.e_2(SqueezeBackAd.i(adViews), 0), 1000L);
                SqueezeBackAd.f(adViews).animate().scaleX(0.6f).scaleY(0.6f).setDuration(400L).setInterpolator(new PresetInterpolator(1)).setListener(new SqueezeEndListener(this, 5)).start();
                break;
            case 17:
                MediaView aNMediaViewContainer = (MediaView) target;
                // Replaces the container's media implementation. Children and the old component
                // api are removed first, then a new media view api is created from a loader built
                // on the stored constructor context. It is attached before initialize is called
                // with the stored constructor params and this container.
                aNMediaViewContainer.removeAllViews();
                aNMediaViewContainer.mAdComponentViewApi = null;
                aNMediaViewContainer.mMediaViewApi = DynamicLoaderFactory.makeLoader(aNMediaViewContainer.mConstructorParams.getContext()).createMediaViewApi();
                aNMediaViewContainer.attachAdComponentViewApi(aNMediaViewContainer.mMediaViewApi);
                aNMediaViewContainer.mMediaViewApi.initialize(aNMediaViewContainer.mConstructorParams, aNMediaViewContainer);
                break;
            case 16:
                o_2 manager = (o_2) target;
                manager.c.d(manager);
                break;
            case 15:
                BlurTask blurTask = (BlurTask) target;
                // Each callback is locked. If it still has a request, D is called with the
                // callback's id, and the request and listener references are dropped.
                for (UnlockCallback callback : blurTask.callbacks) {
                    callback.setLocked(true);
                    com.smaato.sdk.core.remoteconfig.global.e_2 request = callback.request;
                    if (request != null) {
                        request.D(callback.id);
                        callback.request = null;
                        callback.listener = null;
                    }
                }
                // The repository is released once and nulled, so a repeated run skips release.
                // owner is cleared unconditionally.
                ControlDownloadCallback control = blurTask.control;
                ControllerConfigRepository repository = (ControllerConfigRepository) control.repository;
                if (repository != null) {
                    repository.release();
                    control.repository = null;
                }
                control.owner = null;
                break;
            case 14:
                androidx.viewpager.widget.k pager = (RollingBCView) target;
                // Scroll state is set to 0 before populate runs.
                pager.setScrollState(0);
                pager.populate();
                break;
            case 13:
                flushPending();
                break;
            case 12:
                AlmostRealProgressBar almostRealProgressBar = (AlmostRealProgressBar) target;
                // e is cleared first. The rest runs only while a is non-null, and a is nulled
                // before the new holder is stored in b, so a second run finds a null and builds
                // nothing.
                almostRealProgressBar.e = null;
                AnimatorHolder animatorHolder = almostRealProgressBar.a;
                if (animatorHolder != null) {
                    ((AnimatorSet) animatorHolder.animatorSet).cancel();
                    almostRealProgressBar.a = null;
                    // Builds a two-stage sequence. First, the a animator made from the current
                    // progress, 100 and 300 plays, followed by a 100 ms alpha fade from 1 to 0.
                    // Then the a animator made from 100, 0 and 0 plays, followed by an instant
                    // alpha return to 1.
                    ObjectAnimator objectAnimatorA = almostRealProgressBar.a(almostRealProgressBar.getProgress(), 100, 300L);
                    ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(almostRealProgressBar, "alpha", 1.0f, 0.0f);
                    objectAnimatorOfFloat.setDuration(100L);
                    ObjectAnimator objectAnimatorA2 = almostRealProgressBar.a(100, 0, 0L);
                    ObjectAnimator objectAnimatorOfFloat2 = ObjectAnimator.ofFloat(almostRealProgressBar, "alpha", 0.0f, 1.0f);
                    objectAnimatorOfFloat2.setDuration(0L);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(objectAnimatorA).before(objectAnimatorOfFloat);
                    AnimatorSet animatorSet2 = new AnimatorSet();
                    animatorSet2.play(objectAnimatorA2).before(objectAnimatorOfFloat2);
                    AnimatorSet animatorSet3 = new AnimatorSet();
                    animatorSet3.setDuration(300L);
                    animatorSet3.play(animatorSet).before(animatorSet2);
                    almostRealProgressBar.b = new AnimatorHolder(animatorSet3);
                    ((AnimatorSet) almostRealProgressBar.b.animatorSet).start();
                }
                break;
            case 11:
                // Flag 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON. Clearing it lets the
                // screen turn off again. Failures are reported, not thrown.
                try {
                    ((VideoPlayerActivity) target).getWindow().clearFlags(128);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
                break;
            case 10:
                CenterControllerView centerControllerView = (CenterControllerView) target;
                // Polls playback once per second. position stays 0 when there is no controller or
                // no playback state.
                MediaController mediaController = centerControllerView.mediaController;
                long position = 0;
                if (mediaController != null) {
                    PlaybackState playbackState = mediaController.getPlaybackState();
                    if (playbackState != null) {
                        position = playbackState.getPosition();
                    }
                }
                long duration = centerControllerView.getLastMusicInfo().getDuration();
                // Progress is pushed only for a positive track duration and an existing details
                // view.
                if (duration > 0) {
                    MusicDetailsControllerView musicDetailsView = centerControllerView.detailsView;
                    if (musicDetailsView != null) {
                        musicDetailsView.updateProgress(position, duration);
                    }
                }
                // The task reposts itself every 1000 ms whatever happened above. Nothing in this
                // case stops the repeat.
                centerControllerView.rootView.postDelayed(this, 1000L);
                break;
            case 9:
                // Binding happens while holding the connection's lock. Flag 1 is
                // Context.BIND_AUTO_CREATE. A null context skips binding without any log.
                synchronized (((IgniteConnection) target).lock) {
                    Intent intent = new Intent();
                    String str = ((IgniteConnection) target).packageName;
                    intent.setClassName(str, "com.digitalturbine.ignite.cl.IgniteRemoteService");
                    IgniteConnection connection = (IgniteConnection) target;
                    Context context6 = connection.context;
                    if (context6 != null) {
                        try {
                            context6.bindService(intent, connection, 1);
                        } catch (Throwable error) {
                            // A bind failure is logged when a logger is set. A general-error event
                            // is raised unless the message contains Too many bind requests; in
                            // that case it is only logged.
                            Object[] logArgs = {error};
                            k logger = IgniteLogHolder.INSTANCE.delegate;
                            if (logger != null) {
                                logger.e("Failed to bind IgniteRemoteService", logArgs);
                            }
                            if (error.getMessage() == null || !error.getMessage().contains("Too many bind requests")) {
                                com.digitalturbine.ignite.authenticator.events.a_2.b(
                                        com.digitalturbine.ignite.authenticator.events.c_2.ONE_DT_GENERAL_ERROR,
                                        IgniteErrorFactory.create(error,
                                                com.digitalturbine.ignite.authenticator.events.b_2.IGNITE_SERVICE_UNAVAILABLE));
                            }
                        }
                    }
                }
                break;
            case 8:
                // target must be a Drawable that also implements Animatable, or the cast fails.
                Animatable animatable = (Animatable) ((Drawable) target);
                animatable.start();
                break;
            case 7:
                ImageRequest imageRequest = (ImageRequest) target;
                // The view is held weakly and may already be gone. The drawable is set only when
                // both the view and the bitmap exist, and the break then skips the warning.
                ImageView imageView = (ImageView) ((WeakReference) imageRequest.viewRef).get();
                AppNavigator navigator = (AppNavigator) imageRequest.navigator;
                if (imageView != null) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) imageRequest.bitmap;
                    if (bitmapDrawable != null) {
                        // getClass() throws NullPointerException when navigator is null, so
                        // navigator must be set on both paths.
                        navigator.getClass();
                        imageView.setImageDrawable(bitmapDrawable);
                        break;
                    }
                }
                navigator.getClass();
                ErrorReporter.warn("Target ImageView or Bitmap is invalid");
                break;
            case 6:
                ((TaskHolder) target).task.cancel();
                break;
            case 5:
                ((AiUnlockCoroutine) target).dispatch();
                break;
            case 4:
                BillingDataSource billingSource = (BillingHandler) target;
                if (!billingSource.connected.get()) {
                    billingSource.client.getClass();
                    throw null;
                }
                break;
            case 3:
                try {
                    // Activation runs only when OM SDK is not already active. Activity is recorded
                    // and the partner is stored before ready is set to true. If any step throws,
                    // the error is reported and ready stays as it was.
                    if (!Omid.isActive()) {
                        Omid.activate((Context) target);
                        Omid.updateLastActivity();
                        ControllerActions.partner = Partner.createPartner("Appodeal", "1.5.5");
                        ControllerActions.ready.set(true);
                    }
                } catch (Throwable throwable) {
                    ErrorReporter.report(throwable);
                }
                break;
            case 2:
                ((ThreadLocal) ((AdFormParams) target).localFlag).set(Boolean.TRUE);
                break;
            case 1:
                ((SharedPreferences.Editor) target).commit();
                break;
            case 0:
                // Advances the countdown by one 50 ms tick and reschedules until it is done.
                AdLoader2 loaderView = (AdLoader2) target;
                // With null itemData, nothing happens and nothing is rescheduled, so clearing
                // itemData stops the ticks.
                if (loaderView.itemData != null) {
                    ProgressState state = loaderView.state;
                    long elapsed = state.elapsedMs;
                    // Time advances only while the view is shown. Hidden ticks still reschedule
                    // without adding time, which pauses the countdown.
                    if (loaderView.isShown()) {
                        elapsed += 50;
                        state.elapsedMs = elapsed;
                        ItemData itemData = loaderView.itemData;
                        long total = state.durationMs;
                        // Reports the percent done and the whole seconds left, rounded up.
                        // Example: durationMs 5000 and elapsed 1250 give 25 and ceil(3.75), which
                        // is 4.
                        itemData.updateProgress((int) ((elapsed * 100) / total), (int) Math.ceil((total - elapsed) / 1000.0d));
                    }
                    // Once elapsed reaches the duration, the view is dismissed. The listener fires
                    // only when scale is positive; otherwise the countdown ends silently.
                    if (elapsed >= state.durationMs) {
                        loaderView.dismiss();
                        if (state.scale > 0.0f) {
                            CountdownListener listener = loaderView.listener;
                            if (listener != null) {
                                listener.onFinished();
                            }
                        }
                    } else {
                        loaderView.postDelayed(this, 50L);
                    }
                }
                break;
        }
    }

    /**
     * Builds the billing-handler task, with kind set to 4.
     */
    public TaskDispatcher(BillingHandler billingHandler, int kind) {
        this.kind = 4;
        this.target = billingHandler;
    }

    // Holds the loader weakly so a pending run does not keep it alive.
    public TaskDispatcher(v0_2 loader) {
        this.kind = 25;
        // Case 25 reads the loader back through this reference.
        this.target = new WeakReference<>(loader);
    }
}
