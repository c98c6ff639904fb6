/*
 * Runs the cleanup home screen, which shows how much storage is used and starts a shared
 * background file scan before opening the big-file or compress screens. onCreate binds the views
 * and wires the listeners. onResume and requestStorageAccess start the scan through ScanManager,
 * then either open the requested screen at once or keep the request in pendingAction and show a
 * progress dialog until the scan completes. refreshStorageInfo reads the shared ScanState and the
 * cached device size to fill the storage ring and text. When the activity is finishing, onDestroy
 * cancels the scan and resets that shared state.
 */
package com.live.wallpaper.theme.background.launcher.free.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import com.live.wallpaper.theme.background.launcher.free.view.RingProgressView;
import com.monti.lib.pag.PagAnimationView;
import com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.R;

import java.io.File;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

import app.ads3.AdEventReporter;
import unnamed.BackPressCallback;
import unnamed.BatteryCardBinding;
import unnamed.CardClickListener;
import unnamed.CleanupAction;
import unnamed.CleanupCardAction;
import unnamed.CleanupCards;
import unnamed.CleanupHomeBinding;
import unnamed.CleanupHomeClickListener;
import unnamed.CleanupHomeTask;
import unnamed.CleanupScanDialog;
import unnamed.CleanupUtils;
import unnamed.CompressCardBinding;
import unnamed.FileScanner;
import app.ads.AdManager;
import unnamed.PermissionResultCallback;
import unnamed.ScanCache;
import unnamed.ScanListener;
import unnamed.ScanManager;
import unnamed.ScanProgress;
import unnamed.ScanProgressTracker;
import unnamed.ScanState;
import unnamed.ScanStates;
import unnamed.ScanTask;
import unnamed.SizeFormatter;
import unnamed.StorageStats;
import unnamed.StorageUsage;

public final class CleanupHomeActivity extends BaseActivity {
    /**
     * Set once in onCreate, after every required view has been found. Later methods cast its
     * fields to the view or card-binding types they need.
     */
    public CleanupHomeBinding binding;
    /**
     * Taken from the "fromWhere" intent extra. It is never null; it is "" when the extra is
     * absent. It is only sent as the "from" value of the onCreate analytics event.
     */
    public String fromWhere;
    /**
     * The screen the user asked for while permission was missing or the scan was still running.
     * onResume and the permission flow read it to finish that request, and navigateTo clears it.
     */
    public CleanupAction pendingAction;
    /**
     * Set by navigateTo. The next onResume, normally when the user comes back from the opened
     * screen, clears it and runs the "cleanup_back" ad placement.
     */
    public boolean pendingBack;
    /**
     * Registered in the constructor because the Activity Result API only accepts registrations
     * made before the activity reaches STARTED. Results go to PermissionResultCallback.
     */
    public final ActivityResultLauncher<String[]> permissionLauncher;

    public CleanupHomeActivity() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultCallback(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes "", so fromWhere is never null.
        String from = getIntent().getStringExtra("fromWhere");
        fromWhere = from == null ? "" : from;
        View root = getLayoutInflater().inflate(R.layout.activity_cleanup_home, null, false);
        // missingId always holds the ID about to be looked up. If a lookup returns null, the
        // exception at the end names the view that was missing. Example: if cardCompress is
        // absent, the else branch sets missingId to cardCompress before the throw.
        int missingId = R.id.cardBattery;
        View batteryView = ViewBindings.findChildViewById(root, R.id.cardBattery);
        if (batteryView != null) {
            BatteryCardBinding batteryCard = BatteryCardBinding.bind(batteryView);
            View compressView = ViewBindings.findChildViewById(root, R.id.cardCompress);
            if (compressView != null) {
                CompressCardBinding compressCard = CompressCardBinding.bind(compressView);
                missingId = R.id.cardStorage;
                // storageCardTitle, storageValueContainer and title are only checked for presence;
                // the binding keeps no reference to them.
                if ((ConstraintLayout) ViewBindings.findChildViewById(root, R.id.cardStorage) != null) {
                    missingId = R.id.close;
                    ImageView close = (ImageView) ViewBindings.findChildViewById(root, R.id.close);
                    if (close != null) {
                        missingId = R.id.storageActionButton;
                        TextView storageActionButton = (TextView) ViewBindings.findChildViewById(root, R.id.storageActionButton);
                        if (storageActionButton != null) {
                            missingId = R.id.storageCardTitle;
                            if ((TextView) ViewBindings.findChildViewById(root, R.id.storageCardTitle) != null) {
                                missingId = R.id.storageLoadingPag;
                                PagAnimationView storageLoadingPag = (PagAnimationView) ViewBindings.findChildViewById(root, R.id.storageLoadingPag);
                                if (storageLoadingPag != null) {
                                    missingId = R.id.storageRingContainer;
                                    FrameLayout storageRingContainer = (FrameLayout) ViewBindings.findChildViewById(root, R.id.storageRingContainer);
                                    if (storageRingContainer != null) {
                                        missingId = R.id.storageRingPercent;
                                        TextView storageRingPercent = (TextView) ViewBindings.findChildViewById(root, R.id.storageRingPercent);
                                        if (storageRingPercent != null) {
                                            missingId = R.id.storageRingProgress;
                                            RingProgressView storageRingProgress = (RingProgressView) ViewBindings.findChildViewById(root, R.id.storageRingProgress);
                                            if (storageRingProgress != null) {
                                                missingId = R.id.storageValue;
                                                TextView storageValue = (TextView) ViewBindings.findChildViewById(root, R.id.storageValue);
                                                if (storageValue != null) {
                                                    missingId = R.id.storageValueContainer;
                                                    if ((LinearLayout) ViewBindings.findChildViewById(root, R.id.storageValueContainer) != null) {
                                                        missingId = R.id.title;
                                                        if ((TextView) ViewBindings.findChildViewById(root, R.id.title) != null) {
                                                            CleanupHomeBinding homeBinding = new CleanupHomeBinding();
                                                            homeBinding.cardBattery = batteryCard;
                                                            homeBinding.cardCompress = compressCard;
                                                            homeBinding.close = close;
                                                            homeBinding.storageActionButton = storageActionButton;
                                                            homeBinding.storageLoadingPag = storageLoadingPag;
                                                            homeBinding.storageRingContainer = storageRingContainer;
                                                            homeBinding.storageRingPercent = storageRingPercent;
                                                            homeBinding.storageRingProgress = storageRingProgress;
                                                            homeBinding.storageValue = storageValue;
                                                            binding = homeBinding;
                                                            // The content view is set only after every required
                                                            // view has been found. A layout missing any of them
                                                            // never gets shown and falls through to the throw.
                                                            setContentView((ConstraintLayout) root);
                                                            ((ImageView) binding.close).setOnClickListener(new CleanupHomeClickListener(this, 0));
                                                            // Back presses go to BackPressCallback, which is
                                                            // tied to this activity's lifecycle.
                                                            getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 1));
                                                            ((TextView) binding.storageActionButton).setOnClickListener(new CleanupHomeClickListener(this, 1));

                                                            CompressCardBinding compress = (CompressCardBinding) binding.cardCompress;
                                                            BatteryCardBinding battery = (BatteryCardBinding) binding.cardBattery;
                                                            // Each card button gets its own action object, index
                                                            // 0 for the compress card and 1 for the battery
                                                            // card. Each is wrapped in a CardClickListener with
                                                            // the matching index.
                                                            CleanupCardAction onAction = new CleanupCardAction(this, 0);
                                                            CleanupCardAction onBigFile = new CleanupCardAction(this, 1);
                                                            ((TextView) compress.actionButton).setOnClickListener(new CardClickListener(0, onAction));
                                                            ((TextView) battery.actionButton).setOnClickListener(new CardClickListener(1, onBigFile));

                                                            // CleanupHomeTask runs in the lifecycle scope, so it
                                                            // is cancelled when this activity is destroyed.
                                                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CleanupHomeTask(this, null, 1));

                                                            Bundle extraData = new Bundle();
                                                            extraData.putString("from", fromWhere);
                                                            // Logged once per creation, including re-creation
                                                            // after a configuration change, with the launch
                                                            // source under "from".
                                                            AdEventReporter.logEvent(extraData, "A_CleanupHome_onCreate");
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                missingId = R.id.cardCompress;
            }
        }
        // This is reached whenever any required view lookup returned null. getResourceName turns
        // missingId into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * The two loading animations are hidden on every destroy. The scan state is reset only when
     * the activity is really finishing, so a configuration change keeps the running scan and its
     * results.
     */
    @Override
    public final void onDestroy() {
        ((PagAnimationView) binding.storageLoadingPag).setVisibility(View.GONE);
        ((PagAnimationView) ((CompressCardBinding) binding.cardCompress).loadingPag).setVisibility(View.GONE);
        if (isFinishing()) {
            pendingAction = null;
            // Cancel any running scan and reset the shared scan state
            synchronized (ScanManager.INSTANCE) {
                Job job = ScanManager.scanJob;
                if (job != null) {
                    job.cancel(null);
                }
                ScanManager.scanJob = null;
            }
            ScanManager.results.clear();
            synchronized (ScanCache.LOCK) {
                ScanCache.entries.clear();
            }
            MutableStateFlow<ScanState> stateFlow = ScanManager.stateFlow;
            // The reset state uses epoch 0 rather than the current scanEpoch. scanEpoch itself is
            // left unchanged.
            ScanState initial = ScanStates.initial(0L);
            stateFlow.setValue(initial);
        }
        super.onDestroy();
    }

    /**
     * Runs again when the user returns from the system permission dialog. If permission is now
     * granted, a request saved by requestStorageAccess is picked up and finished here.
     */
    @Override
    public final void onResume() {
        super.onResume();
        boolean startedScan;
        if (CleanupUtils.hasMediaPermission(this)) {
            CleanupAction pending = pendingAction;
            if (pending != null) {
                // startedScan records whether the scan had already completed before this resume.
                // If it had, navigateTo runs again right away, and the back ad below is skipped
                // because the activity is leaving again.
                startedScan = ScanProgressTracker.isComplete();
                startScan();
                ScanProgress progress = ScanProgressTracker.current();
                if (ScanProgressTracker.isComplete()) {
                    navigateTo(pending);
                } else {
                    // The request stays saved, so a later resume can navigate once the scan is
                    // complete.
                    pendingAction = pending;
                    showScanDialog(progress.progress);
                }
            } else {
                // With permission and no saved request, a scan is started only if none has
                // completed yet.
                if (!ScanProgressTracker.isComplete()) {
                    startScan();
                }
                startedScan = false;
            }
        } else {
            startedScan = false;
        }

        // Refreshed on every resume, so scan results that arrived while another screen was on top
        // appear here.
        refreshStorageInfo();
        // The ad runs only after a navigateTo set pendingBack and this resume did not just
        // navigate away again. pendingBack is cleared first, so it runs once per return.
        if (!startedScan && pendingBack) {
            pendingBack = false;
            AdManager.runWithAd(this, "cleanup_back", "cleanup_back", () -> kotlin.Unit.INSTANCE, true);
        }
    }

    /**
     * Shows the used-of-total text in storageValue. The used part is large and bold; the rest is
     * small. While scanning, the used number is left blank and the loading animation is shown.
     */
    public final void updateStorageText(String usedText, String totalText, boolean scanning) {
        if (scanning) {
            PagAnimationView loadingPag = (PagAnimationView) binding.storageLoadingPag;
            // Checking visibility first means repeated refreshes during a scan do not restart the
            // animation from its start.
            if (loadingPag.getVisibility() != View.VISIBLE) {
                loadingPag.setVisibility(View.VISIBLE);
                loadingPag.play();
            }
            TextView tv = (TextView) binding.storageValue;
            String full = " GB / " + totalText;

            SpannableString spannable = new SpannableString(full);
            // The styled ranges rely on the fixed prefix " GB / ". Indices 0 to 3 are " GB", and
            // index 6 onward is totalText. Example: totalText "128 GB" gives " GB / 128 GB"; " GB"
            // is bold at 20sp and "128 GB" is 14sp.
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.cleanup_home_big_file)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(20, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.favorites_title_color)), 6, full.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(14, true), 6, full.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv.setText(spannable);
            return;
        }
        ((PagAnimationView) binding.storageLoadingPag).setVisibility(View.GONE);
        TextView tv = (TextView) binding.storageValue;
        String full = usedText + " / " + totalText;

        SpannableString spannable = new SpannableString(full);
        // The split point is usedText.length(), so the " / " separator takes the smaller style
        // together with the total. Example: "12.3 GB / 128 GB" makes indices 0 to 7 bold at 20sp
        // and indices 7 to 16 14sp.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.cleanup_home_big_file)), 0, usedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(20, true), 0, usedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, usedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.favorites_title_color)), usedText.length(), full.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(14, true), usedText.length(), full.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spannable);
    }

    /**
     * Starts a new scan only if media permission is held, no scan has completed yet, and no scan
     * job is currently active. Otherwise it returns and leaves the existing state alone.
     */
    public final void startScan() {
        if (!CleanupUtils.hasMediaPermission(this)) {
            return;
        }
        if (!CleanupUtils.hasMediaPermission(this) || ScanProgressTracker.isComplete()) {
            return;
        }

        ScanManager scanService = ScanManager.INSTANCE;
        Job job = ScanManager.scanJob;
        // A job that is still active is left running, so repeated resumes or taps do not restart a
        // scan already in progress.
        if (job != null && job.isActive()) {
            return;
        }
        ScanListener progressiveListener = new ScanListener();
        // Reset the previous scan and start a new one under a fresh epoch
        synchronized (scanService) {
            // The inner lock is on the same monitor, and Java monitors are reentrant, so taking it
            // again does not block.
            synchronized (scanService) {
                Job previous = ScanManager.scanJob;
                if (previous != null) {
                    previous.cancel(null);
                }
                ScanManager.scanJob = null;
            }
            // Results and cache entries from any earlier scan are cleared before the new initial
            // state is published.
            ScanManager.results.clear();
            synchronized (ScanCache.LOCK) {
                ScanCache.entries.clear();
            }
            MutableStateFlow<ScanState> stateFlow = ScanManager.stateFlow;
            // The state is published with scanEpoch + 1, and the next line increments scanEpoch to
            // that same value. The ScanTask therefore carries the epoch of the state it belongs
            // to. Example: epoch 4 becomes state epoch 5, scanEpoch 5 and task epoch 5.
            ScanState initial = ScanStates.initial(ScanManager.scanEpoch + 1L);
            stateFlow.setValue(initial);
            long scanEpoch = ScanManager.scanEpoch += 1L;
            FileScanner scanner = new FileScanner(Objects.requireNonNull(getApplicationContext()), progressiveListener);
            Context applicationContext = getApplicationContext();
            // The job runs in ScanManager.scope with the application context, not in this
            // activity's lifecycle. It keeps running across configuration changes until onDestroy
            // cancels it when the activity is finishing.
            ScanManager.scanJob = BuildersKt.launch(ScanManager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new ScanTask(scanner, scanEpoch, applicationContext, null, 1));
        }
    }

    /**
     * The dialog is found by the same tag that showScanDialog uses. This returns null if no
     * fragment has that tag or if the fragment is of another type.
     */
    public final CleanupScanDialog findScanDialog() {
        Fragment existing = getSupportFragmentManager().findFragmentByTag("cleanup_scan_dialog");
        if (existing instanceof CleanupScanDialog) {
            return (CleanupScanDialog) existing;
        }
        return null;
    }

    /**
     * Entry point for a card action. Without permission, it saves the action and asks for
     * permission. With permission, it either navigates at once or waits for the scan behind a
     * progress dialog.
     */
    public final void requestStorageAccess(CleanupAction action) {
        if (!CleanupUtils.hasMediaPermission(this)) {
            pendingAction = action;
            // This records in "cleanup_permission_prefs" that the media permission has been
            // requested at least once.
            getApplicationContext().getSharedPreferences("cleanup_permission_prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("media_read_permission_asked", true).apply();
            int sdk = Build.VERSION.SDK_INT;
            // The permission set depends on the Android version: SDK 33 and above asks for the
            // three READ_MEDIA permissions, SDK 29 and below asks for read and write external
            // storage, and SDK 30 to 32 asks for read only.
            String[] permissions = sdk >= 33
                    ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                    "android.permission.READ_MEDIA_AUDIO"}
                    : sdk <= 29
                    ? new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}
                    : new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
            permissionLauncher.launch(permissions, null);
            // Navigation does not happen here. The saved pendingAction is finished by onResume
            // once permission is held.
            return;
        }

        // startScan does nothing if a scan is running or already complete, so this call is cheap
        // when one exists.
        startScan();

        ScanProgress progress = ScanProgressTracker.current();
        if (ScanProgressTracker.isComplete()) {
            navigateTo(action);
        } else {
            pendingAction = action;
            showScanDialog(progress.progress);
        }
    }

    /**
     * Clears the saved request before leaving and sets pendingBack, so the next onResume runs the
     * back ad.
     */
    public final void navigateTo(CleanupAction action) {
        pendingAction = null;
        pendingBack = true;
        switch (action) {
            case BIG_FILE:
                startActivity(new Intent(this, CleanupBigFileActivity.class));
                return;
            case COMPRESS:
                startActivity(new Intent(this, CleanupCompressActivity.class));
                return;
            default:
                // This branch is reached only if the enum gains a value not handled above.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Fills the storage text, percent label and ring, then rebinds both cards. Without permission,
     * or when no size can be found, it shows "-GB" and 0%.
     */
    public final void refreshStorageInfo() {
        long total = CleanupUtils.totalStorageBytes;
        // A negative cached value means the device size has not been read yet. It is cached only
        // when StatFs succeeds; a failure gives 0 without caching, so a later call tries again.
        if (total < 0L) {
            try {
                File extDir = Environment.getExternalStorageDirectory();
                String extPath = extDir != null ? extDir.getAbsolutePath() : null;
                StatFs statFs = extPath != null ? new StatFs(extPath) : null;
                if (statFs != null) {
                    // Block count times block size gives the total bytes of the external storage
                    // volume.
                    total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
                    CleanupUtils.totalStorageBytes = total;
                } else {
                    total = 0L;
                }
            } catch (Throwable ignored) {
                total = 0L;
            }
        }

        // A total of zero or less, including a failed StatFs read, is shown as "-GB".
        String totalText = total > 0L
                ? SizeFormatter.format(total)
                : null;
        if (totalText == null) {
            totalText = "-GB";
        }

        if (!CleanupUtils.hasMediaPermission(this)) {
            boolean scanning = false;
            updateStorageText("-GB", totalText, scanning);

            RingProgressView updateRingColor = (RingProgressView) binding.storageRingProgress;
            ((TextView) binding.storageRingPercent).setText("0%");
            updateRingColor.setProgress(0f);
            CompressCardBinding c = (CompressCardBinding) binding.cardCompress;
            // The cards are rebound on the no-permission path too, so they reflect the current
            // permission state.
            CleanupCards.bind(this, c, (BatteryCardBinding) binding.cardBattery);
            return;
        }

        ScanProgress aiState = ScanProgressTracker.current();
        // Once the tracker reports the scan complete, scanning is false. Otherwise the loading
        // state is shown while the scan is running or its progress is below 1.
        boolean scanning =
                !ScanProgressTracker.isComplete() && (aiState.running || aiState.progress < 1f);

        StorageUsage usage;
        if (CleanupUtils.hasMediaPermission(this)) {
            StorageStats bus = ((ScanState) ScanManager.scanState.getValue()).stats;
            long scannedTotal = bus.totalBytes;
            Long used = scannedTotal;
            // A scanned total of zero or less counts as not yet known, and the device size read
            // through StatFs is used as the denominator instead.
            if (scannedTotal <= 0L) {
                used = null;
            }

            long disk;
            if (used != null) {
                disk = used;
            } else {
                disk = CleanupUtils.totalStorageBytes;
                if (disk < 0L) {
                    try {
                        File extDir = Environment.getExternalStorageDirectory();
                        String extPath = extDir != null ? extDir.getAbsolutePath() : null;
                        StatFs statFs = extPath != null ? new StatFs(extPath) : null;
                        if (statFs != null) {
                            disk = CleanupUtils.totalStorageBytes = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
                        } else {
                            disk = 0L;
                        }
                    } catch (Throwable ignored) {
                        disk = 0L;
                    }
                }
            }

            if (disk > 0L) {
                long usedBytes = bus.usedBytes;
                // A negative used value is treated as 0. The fraction is clamped to the range 0 to
                // 1, so the ring never overflows.
                if (usedBytes < 0L) {
                    usedBytes = 0L;
                }
                // Example: 32 GiB used on a 128 GiB disk gives a fraction of 0.25, which shows as
                // "25%" on the ring.
                usage = new StorageUsage(SizeFormatter.format(usedBytes),
                        RangesKt.coerceIn((float) usedBytes / disk, 0.0F, 1.0F));
            } else {
                // A disk size of 0 leaves usage null, so the text shows "-GB" and the ring shows
                // 0%.
                usage = null;
            }
        } else {
            usage = null;
        }
        updateStorageText(usage != null ? usage.text : "-GB", totalText, scanning);

        RingProgressView updateRingColor = (RingProgressView) binding.storageRingProgress;

        ((TextView) binding.storageRingPercent).setText((int) ((usage != null ? usage.fraction : 0f) * 100f) + "%");
        updateRingColor.setProgress(usage != null ? usage.fraction : 0f);
        CompressCardBinding c = (CompressCardBinding) binding.cardCompress;
        CleanupCards.bind(this, c, (BatteryCardBinding) binding.cardBattery);
    }

    /**
     * Called repeatedly while waiting for the scan. An existing dialog found by tag only gets its
     * progress updated, so there is never a second copy.
     */
    public final void showScanDialog(float progress) {
        if (findScanDialog() != null) {
            CleanupScanDialog existing = findScanDialog();
            if (existing != null) {
                existing.updateProgress(progress);
            }
            return;
        }
        CleanupScanDialog dialog = new CleanupScanDialog();
        Bundle args = new Bundle();
        args.putFloat("arg_progress", progress);
        dialog.setArguments(args);
        // The dialog cannot be cancelled by the user. It stays until other code dismisses it, and
        // the progress passed in is its starting value.
        dialog.setCancelable(false);
        FragmentManager fm = getSupportFragmentManager();
        dialog.show(fm, "cleanup_scan_dialog");
    }
}
