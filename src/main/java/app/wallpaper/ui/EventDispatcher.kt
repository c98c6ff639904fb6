package app.wallpaper.ui

import app.ads3.AdEventReporter
import android.Manifest
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import buffers.ResizableArray
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.bumptech.glide.Glide
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.facebook.q_2
import com.live.wallpaper.theme.background.launcher.free.activity.ControlActivity
import com.live.wallpaper.theme.background.launcher.free.activity.IconPackDiyActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetBackgroundEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity
import com.elbelix.widget.wallpaper.centercontroller.views.HorizontalSeekBarControlView
import com.elbelix.widget.wallpaper.centercontroller.views.VolumeDetailsControllerView
import common.CallbackDispatcher
import common.ResourceHolder
import controlcenter.SeekDragListener
import controlcenter.VolumeSetListener
import dialog.ConfirmDialog
import dialog.SheetDismissCallback
import download.DownloadedThemes
import ef.g_2
import io.bidmachine.AdListener
import io.bidmachine.AdView
import io.bidmachine.ViewAd
import io.bidmachine.e0_2
import io.bidmachine.z0_2
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import listing.SourceListType
import listui.ItemClickListener
import pages.EditMode
import pages.MyControlsFragment
import pages.MyIconPacksFragment
import pages.MyWidgetsAction
import pages.MyWidgetsFragment
import pages.SheetPage
import pages.SourceListFragment
import petui.FavoritePetNameDialog
import petui.PetPicker
import systemcontrol.SystemControls
import tracking.EntrySource
import app.dialog.PickerDialog as MusicAppDialog
import app.dialog.SourceDetailFragment
import widgets.WidgetInstaller

/**
 * Shared callback object: [kind] selects which behaviour a callback runs,
 * and [cls] holds the object that behaviour works on.
 */
class EventDispatcher : Vc.b_2, MediaViewListener, SeekDragListener, VolumeSetListener, c2.v_2, ItemClickListener,
    SheetDismissCallback, InstallReferrerStateListener,
    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.j_2, ef.h_2<g_2>, f1.a_2,
    fe.e_2, AdListener<ViewAd>, androidx.appcompat.widget.n0_2 {

    @JvmField
    val kind: Int

    @JvmField
    var cls: Any? = null

    /**
     * The char only tells this overload apart from the others; cls stays null.
     */
    constructor(kind: Int, marker: Char) {
        this.kind = kind
    }

    constructor(cls: Any?, kind: Int) {
        this.kind = kind
        this.cls = cls
    }

    constructor(externalLinkHandler: Ha.a_2) {
        this.kind = 16
        this.cls = externalLinkHandler
    }

    /**
     * Only the second list is kept; the first parameter is not stored.
     */
    constructor(view: RecyclerView, target: RecyclerView) {
        this.kind = 0
        this.cls = target
    }

    constructor(client: InstallReferrerClient, callback: com.facebook.E_2) {
        this.kind = 15
        this.cls = client
    }

    /**
     * The byte only selects this overload. Kind 29 leaves cls null; every other kind gets a
     * ResizableArray of 16.
     */
    constructor(marker: Byte, kind: Int) {
        this.kind = kind
        when (kind) {
            29 -> this.cls = null
            else -> this.cls = ResizableArray(16)
        }
    }

    constructor(context: Context, uri: Uri) {
        this.kind = 20
        // An unstable client may be null. close() and p() both accept a null cls.
        this.cls = context.getContentResolver().acquireUnstableContentProviderClient(uri)
    }

    constructor(tableCount: Int) {
        this.kind = 2
        // One version counter per table, indexed by table id, all starting at 0.
        this.cls = MutableStateFlow(IntArray(tableCount))
    }

    /** Raises the version counter of every table whose id is in [tableIds]. */
    fun bumpTableIds(tableIds: Set<Int>) {
        // An empty set returns before the loop, so no new array is published and collectors see no
        // change.
        if (tableIds.isEmpty()) return
        // Retry until no other thread replaced the array between the read and the swap. A
        // concurrent bump is then never lost.
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val versions = cls as MutableStateFlow<IntArray>
            val current = versions.value
            // A fresh array is built on every attempt and never written in place, so each success
            // publishes a new value. Ids outside 0 until size are ignored. Example: versions [0,
            // 3, 1] and ids {1, 2} give [0, 4, 2].
            val updated = IntArray(current.size) {
                if (it in tableIds) current[it] + 1 else current[it]
            }
            if (versions.compareAndSet(current, updated)) {
                break
            }
        }
    }

    override fun onItemClick(i: Int) {
        when (kind) {
            23 -> {
                val fragment = cls as PetPicker
                // The favorite-name dialog is shown only for the last item when dh.l_2.q0 accepts
                // its name. Any other click changes the selection.
                if (i == fragment.adapter().items.size - 1 && dh.l_2.q0(
                        (fragment.adapter().items[i] as PetEntity).favoritePetName
                    )
                ) {
                    FavoritePetNameDialog().show(
                        fragment.activity.getSupportFragmentManager(),
                        "enter_favorite_pet_name"
                    )
                } else {
                    // The selection is applied to a copy of the items, and the copy is submitted,
                    // so the adapter's current list is not changed in place.
                    val updated = ArrayList<Any?>()
                    updated.addAll(Collections.unmodifiableList(fragment.adapter().items).orEmpty())
                    val adapter = fragment.adapter()
                    fragment.updateSelection(updated, false, i)
                    adapter.submitItems(updated)
                    val manager = Glide.with(fragment.activity)
                    val currentPet = fragment.selectedPet
                    // The image is reloaded from the pet selected after updateSelection; a null
                    // selection passes a null url to Glide.
                    manager.load(currentPet?.thumbUrl).into(fragment.binding().petImage as ImageView)
                }
            }
            10 -> {
                val fragment = cls as MyControlsFragment
                if (fragment.mode === EditMode.DELETE) {
                    val selected = fragment.selectedItems()
                    // A null selection counts as zero, which disables the action button.
                    val count = selected?.size ?: 0
                    (fragment.binding().actionButton as TextView).setEnabled(count > 0)
                    val label = fragment.binding()
                    val textView = label.actionButton as TextView
                    textView.setText(
                        fragment.getString(
                            2132017363, count,
                            fragment.getString(2132017430)
                        )
                    )
                } else {
                    // The host activity is null while the fragment is detached. The click is then
                    // dropped and no event is logged.
                    val item = fragment.adapter().items[i] as SourceBrief
                    val host = fragment.getActivity()
                    if (host != null) {
                        val intent = Intent(host, ControlActivity::class.java)
                        intent.putExtra("EXTRA_CONTROL", item)
                        intent.putExtra("extra_apply_success_list_entry", 3)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        fragment.startActivity(intent)
                        val eventName = "${fragment.eventPrefix}_Item_onClick"
                        val bundle = Bundle()
                        bundle.putString("key", item.key)
                        AdEventReporter.logEvent(bundle, eventName)
                    }
                }
            }
            11 -> {
                val fragment = cls as MyWidgetsFragment
                if (fragment.mode === EditMode.DELETE) {
                    val selected = fragment.selectedItems()
                    val count = selected?.size ?: 0
                    (fragment.binding().actionButton as TextView).setEnabled(count > 0)
                    val label = fragment.binding()
                    val textView = label.actionButton as TextView
                    textView.setText(
                        fragment.getString(
                            2132017363, count,
                            fragment.getString(2132018564)
                        )
                    )
                } else {
                    val item = fragment.adapter().items[i] as SourceBrief
                    val host = fragment.getActivity()
                    if (host != null) {
                        var needClick = true
                        // Widget type 12 without coarse location permission asks for confirmation
                        // first and does not add the widget on this click.
                        if (needClick && item.widgetType == 12 && X0.e_2.checkSelfPermission(
                                host,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) != 0
                        ) {
                            val callback = MyWidgetsAction(fragment, 0)
                            val dialog = ConfirmDialog()
                            dialog.setCancelable(true)
                            dialog.messageRes = 2132018089
                            dialog.onConfirm = callback
                            dialog.show(fragment.getChildFragmentManager(), "location_permission")
                            needClick = false
                        }
                        if (needClick && item.widgetType == 17) {
                            // A configured music app lets the widget be added directly.
                            var musicAppSet = false
                            // The widget is added directly only when e0_2.C accepts the host and
                            // "MUSIC_OPEN_APP" holds a non-empty value.
                            if (e0_2.C(host)) {
                                val musicPrefs =
                                    host.getApplicationContext().getSharedPreferences(
                                        "ad_mediation_prefs", 0
                                    )
                                val musicAd = musicPrefs.getString("MUSIC_OPEN_APP", "")
                                if (!musicAd.isNullOrEmpty()) {
                                    musicAppSet = true
                                }
                            }
                            if (!musicAppSet) {
                                // While a dialog reference is held, repeated clicks do not open a
                                // second one. The click is still consumed.
                                if (fragment.musicDialog == null) {
                                    val owner = fragment.getViewLifecycleOwner()
                                    val musicDialog = MusicAppDialog(host, owner)
                                    fragment.musicDialog = musicDialog
                                    musicDialog.setOnDismissListener(MyWidgetsAction(fragment, 1))
                                    fragment.musicDialog?.show()
                                }
                                needClick = false
                            }
                        }
                        // The click event is logged only when no permission or music-app prompt
                        // blocked the click.
                        if (needClick) {
                            if (item.widgetType == 9) {
                                SourceDetailFragment(host, false).apply {
                                    sourceBrief = item
                                    subscribed = fragment.subscribed
                                    entryOf = CallbackDispatcher(fragment, 6)
                                    fromMyWidgets = true
                                }.show()
                            } else {
                                // Non-editable widgets are installed at size 1 with a forced
                                // broadcast.
                                val entity = MyWidgetEntity(
                                    key = item.storageKey,
                                    size = 1,
                                    widgetType = item.widgetType
                                )
                                val addHost = fragment.getActivity()
                                if (addHost != null) {
                                    WidgetInstaller.install(
                                        addHost, entity, forceBroadcast = true, removeByPkgName = false,
                                        awakeOthers = false
                                    )
                                }
                            }
                            val eventName = "${fragment.eventPrefix}_Item_onClick"
                            val bundle = Bundle()
                            bundle.putString("key", item.key)
                            AdEventReporter.logEvent(bundle, eventName)
                        }
                    }
                }
            }
            13 -> {
                val fragment = cls as MyIconPacksFragment
                val host = fragment.getActivity()
                if (host != null) {
                    if (fragment.mode === EditMode.DELETE) {
                        val selected = fragment.selectedItems()
                        val count = selected?.size ?: 0
                        (fragment.binding().actionButton as TextView).setEnabled(count > 0)
                        val label = fragment.binding()
                        val textView = label.actionButton as TextView
                        textView.setText(fragment.getString(2132017361, count))
                    } else {
                        val entity = fragment.adapter().items[i] as DiyIconPackEntity
                        val key = entity.key
                        val intent = Intent(host, IconPackDiyActivity::class.java)
                        intent.putExtra("key", key)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        host.startActivity(intent)
                        AdEventReporter.logAdEvent("A_MyIcon_Item_onClick")
                    }
                }
            }
            14 -> {
                val fragment = cls as SourceListFragment
                val host = fragment.getActivity()
                if (host != null) {
                    val differ = fragment.pagedAdapter().i
                    // The loaded page list is taken from f, falling back to e. With neither, the
                    // count is 0 and the click is ignored.
                    var pages = differ.f
                    if (pages == null) {
                        pages = differ.e
                    }
                    val count = if (pages != null) pages.d.size else 0
                    // Guards against a position past the loaded items.
                    if (count > i) {
                        val prefix = when (fragment.listType) {
                            SourceListType.ICON -> "A_I_List"
                            SourceListType.WIDGET -> "A_Wi_List"
                            SourceListType.STILL_WALLPAPER, SourceListType.LIVE_WALLPAPER -> "A_Wa_List"
                            SourceListType.CONTROL -> "A_Co_List"
                            SourceListType.BIG_THEME -> "A_G_T_List"
                            else -> "A_T_List"
                        }
                        val item = fragment.pagedAdapter().a(i) as SourceBrief?
                        if (item != null) {
                            val key = item.key
                            val eventName = "${prefix}_Item_onClick"
                            val title = fragment.categoryKey
                            val listType = fragment.listType
                            val bundle = Bundle()
                            bundle.putString("key", key)
                            bundle.putString("category_key", title)
                            if (listType == SourceListType.WIDGET) {
                                bundle.putString("widget_type", item.widgetType.toString())
                            } else if (listType == SourceListType.STILL_WALLPAPER) {
                                bundle.putString("type", "still")
                            } else if (listType == SourceListType.LIVE_WALLPAPER) {
                                bundle.putString("type", "live")
                            } else if (listType == SourceListType.THEME || listType == SourceListType.BIG_THEME) {
                                bundle.putString(
                                    "status",
                                    if (DownloadedThemes.keys.contains(item.key ?: "")) "downloaded" else "undownloaded"
                                )
                            }
                            // The event is logged before the source opens, so it is recorded even
                            // if opening fails.
                            AdEventReporter.logEvent(bundle, eventName)
                            // The entry source is updated only for a list that is not embedded.
                            if (!fragment.embedded) {
                                if (!dh.l_2.q0("list")) {
                                    EntrySource.lastEntry = "list"
                                }
                            }
                            val openType = fragment.listType
                            // A big-theme list holds mixed items, so each opens with the list type
                            // mapped from its own source type.
                            if (openType == SourceListType.BIG_THEME) {
                                fragment.openSource(
                                    host, item,
                                    SourceListType.fromSourceType(item.sourceType), i
                                )
                            } else {
                                fragment.openSource(
                                    host, item,
                                    openType, i
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                val activity = cls as PetActivity
                val item =
                    activity.backgroundAdapter.items[i] as PetBackgroundEntity
                // Backgrounds at level 1 need a subscription. Without one,
                // the pet subscription screen opens with "pet_bg" and nothing is saved.
                if (activity.isSubscribed || item.level != 1) {
                    val pet = activity.userInfo
                    // The background key is set on the held user info before the update is
                    // launched on the activity's lifecycle scope.
                    if (pet != null) {
                        pet.petBackground = item.key
                        activity.lifecycleScope.launch {
                            activity.updatePetUserInfo(pet)
                        }
                    }
                } else {
                    com.live.wallpaper.theme.background.launcher.free.pet.PetSubscribeActivity.startPetSubActivity(activity, "pet_bg")
                }
            }
        }
    }

    override fun a(url: String) {
        (cls as Ha.a_2).d(url)
    }

    override fun get(): Any? {
        return ResourceHolder((cls as Xh.d_2).get() as Resources?)
    }

    override fun close() {
        val client = cls as ContentProviderClient?
        if (client != null) {
            client.release()
        }
    }

    override fun p(
        uri: Uri, projection: Array<out String?>?,
        selectionArgs: Array<out String?>?
    ): Cursor? {
        // A RemoteException from the provider gives null instead of propagating, so callers must
        // handle a null cursor.
        return try {
            val client = cls as ContentProviderClient? ?: return null
            client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (kind) {
            15 -> {
                // When F5.a_2.b reports this object, the callback does nothing, not even closing
                // the connection.
                if (F5.a_2.b(this)) {
                    return
                }
                val client = cls as InstallReferrerClient
                try {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            // If reading the referrer fails, the method returns before setting
                            // "is_referrer_updated" and before endConnection.
                            val ref = try {
                                client.getInstallReferrer()
                            } catch (e: RemoteException) {
                                return
                            }
                            val url = ref.getInstallReferrer()
                            // The referrer is stored only when one of the two dh.l_2.g0 checks on
                            // "fb" or "facebook" passes.
                            if (url != null && (dh.l_2.g0(url, "fb", false) || dh.l_2.g0(
                                    url,
                                    "facebook",
                                    false
                                ))
                            ) {
                                q_2.a().getSharedPreferences(
                                    "com.facebook.sdk.appEventPreferences",
                                    Context.MODE_PRIVATE
                                ).edit()
                                    .putString("install_referrer", url)
                                    .apply()
                            }
                            // "is_referrer_updated" is set only for OK and FEATURE_NOT_SUPPORTED.
                            // Other response codes leave it unset.
                            q_2.a().getSharedPreferences(
                                "com.facebook.sdk.appEventPreferences",
                                Context.MODE_PRIVATE
                            ).edit()
                                .putBoolean("is_referrer_updated", true)
                                .apply()
                        }
                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                            q_2.a().getSharedPreferences(
                                "com.facebook.sdk.appEventPreferences",
                                Context.MODE_PRIVATE
                            ).edit()
                                .putBoolean("is_referrer_updated", true)
                                .apply()
                        }
                        else -> {}
                    }
                    // Failures while ending the connection are swallowed so they do not reach the
                    // outer handler.
                    try {
                        client.endConnection()
                    } catch (e: Exception) {
                    }
                } catch (th: Throwable) {
                    // Anything thrown while handling the response goes to F5.a_2.a instead of the
                    // caller.
                    F5.a_2.a(this, th)
                }
            }
            else -> Thread(z0_2(this, responseCode)).start()
        }
    }

    override fun onInstallReferrerServiceDisconnected() {}

    override fun s() {}

    override fun onAdLoaded(ad: ViewAd) {
        val adView = cls as AdView
        val listener = adView.externalListener
        if (listener != null) {
            listener.onAdLoaded(adView)
        }
        // The ad is shown whether or not an external listener is set.
        adView.performShow()
    }

    override fun onAdShowFailed(ad: ViewAd, error: Xf.a_2) {
        val adView = cls as AdView
        val listener = adView.externalListener
        if (listener != null) {
            listener.onAdShowFailed(adView, error)
        }
    }

    override fun onAdImpression(ad: ViewAd) {
        val adView = cls as AdView
        val listener = adView.externalListener
        if (listener != null) {
            listener.onAdImpression(adView)
        }
    }

    override fun onAdClicked(ad: ViewAd) {
        val adView = cls as AdView
        val listener = adView.externalListener
        if (listener != null) {
            listener.onAdClicked(adView)
        }
    }

    override fun onAdExpired(ad: ViewAd) {
        val adView = cls as AdView
        val listener = adView.externalListener
        if (listener != null) {
            listener.onAdExpired(adView)
        }
    }

    override fun onAdLoadFailed(ad: ViewAd, error: Xf.a_2) {
        val adView = cls as AdView
        val listener = adView.externalListener
        if (listener != null) {
            listener.onAdLoadFailed(adView, error)
        }
    }

    override fun a(adView: g_2) {
        val controller = cls as df.d_2
        if (controller.a.h()) {
            Mf.i_2.a(df.a_2(controller, 1))
        }
    }

    override fun b(adView: g_2) {
        val controller = cls as df.d_2
        val state = controller.a
        // The compare-and-set makes sure Expired is recorded and its event posted at most once.
        if ((state.l as AtomicBoolean).compareAndSet(false, true)) {
            state.b(Bf.a_2.Expired)
            Mf.i_2.a(df.a_2(controller, 5))
        }
    }

    override fun r(adView: g_2, event: Ff.p0_2) {
        val controller = cls as df.d_2
        Mf.i_2.a(Gf.f_2(3, controller, event))
    }

    override fun d(adView: g_2, error: Ff.I_2) {
        val controller = cls as df.d_2
        if (controller.a.d(false)) {
            Mf.i_2.a(df.b_2(controller, error, 1))
        }
    }

    override fun n(adView: g_2, info: Ff.B_2) {
        val controller = cls as df.d_2
        // Dropped once flag e on the controller state is set.
        if (!(controller.a.e as AtomicBoolean).get()) {
            Mf.i_2.a(Gf.f_2(2, controller, info))
        }
    }

    override fun l(adView: g_2, error: Ff.I_2) {
        val controller = cls as df.d_2
        Mf.i_2.a(df.b_2(controller, error, 0))
    }

    override fun f(adView: g_2) {
        val controller = cls as df.d_2
        if (controller.a.f(false)) {
            Mf.i_2.a(df.a_2(controller, 2))
        }
    }

    override fun h(adView: g_2) {
        if ((cls as df.d_2).a.f(true)) {
            Mf.i_2.a(df.c_2())
        }
    }

    override fun onAdLoaded(adView: g_2) {
        val controller = cls as df.d_2
        if (controller.a.d(true)) {
            Mf.i_2.a(df.a_2(controller, 4))
        }
    }

    override fun k(adView: g_2) {
        val controller = cls as df.d_2
        // Steps run in a fixed order: controller.b.c(), then the state-f event, then Finished
        // recorded once.
        controller.b.c()
        val state = controller.a
        if (state.f(false)) {
            Mf.i_2.a(df.a_2(controller, 2))
        }
        // Finished and its event happen only for the call that flips the flag, so repeated
        // completions post nothing more.
        val filled = (state.j as AtomicBoolean).compareAndSet(false, true)
        if (filled) {
            state.b(Bf.a_2.Finished)
        }
        if (filled) {
            Mf.i_2.a(df.a_2(controller, 0))
        }
    }

    override fun g(adView: g_2) {
        val controller = cls as df.d_2
        val state = controller.a
        // The Clicked state is recorded once, but the click event is posted on every call.
        if ((state.i as AtomicBoolean).compareAndSet(false, true)) {
            state.b(Bf.a_2.Clicked)
        }
        Mf.i_2.a(df.a_2(controller, 3))
    }

    override fun q() {
        (cls as c2.k).D0(0, 1)
    }

    override fun c() {
        val renderer = cls as c2.k
        L1.b_2.i(renderer.R0)
        val surface = renderer.R0
        val eventDispatcher = renderer.G0
        // The timestamp is taken now, before posting, so it marks this call and not when the
        // handler runs.
        val handler = eventDispatcher.b as Handler?
        if (handler != null) {
            val currentTime = SystemClock.elapsedRealtime()
            handler.post(c2.t_2(eventDispatcher, surface, currentTime, 0))
        }
        // Set even when no handler exists and nothing was posted.
        renderer.U0 = true
    }

    override fun b(text: String) {}
    override fun c(text: String) {}
    override fun onPlay(mediaView: MediaView) {}
    override fun onPause(mediaView: MediaView) {}
    override fun onComplete(mediaView: MediaView) {
        val callback = (cls as a6.e_2).c
        if (callback != null) {
            callback.onVideoComplete()
        }
    }

    override fun onEnterFullscreen(mediaView: MediaView) {}
    override fun onExitFullscreen(mediaView: MediaView) {}
    override fun onFullscreenForeground(mediaView: MediaView) {}
    override fun onFullscreenBackground(mediaView: MediaView) {}
    override fun onVolumeChange(mediaView: MediaView, volume: Float) {}

    override fun onSheetDismissed() {
        (cls as SheetPage).setExpanded(false)
    }

    override fun onSlideOffset(offset: Float) {}

    override fun onVolumeSet(volume: Int) {
        val volumeView = cls as VolumeDetailsControllerView
        val context = volumeView.getContext()
        SystemControls.setVolume(0, context, volume)
    }

    override fun onSeekDrag(delta: Float, fromUser: Boolean) {
        val seekBar = cls as HorizontalSeekBarControlView
        val length = seekBar.trackLength
        // A zero or negative track length would divide by zero below, so the drag is ignored.
        if (length <= 0) return
        // The start callback runs only on the first drag call until onSeekEnd clears the flag.
        if (!seekBar.dragging) {
            seekBar.dragging = true
            val startAction = seekBar.onDragStart
            if (startAction != null) {
                startAction()
            }
        }
        val step = delta / seekBar.trackLength
        val max = seekBar.maxProgress
        // Example: track 200, delta 50, max 100, progress 40 gives step 0.25 and raw 0.65, before
        // Y0.f_2.l with 0 and 1.
        val raw = seekBar.progress.toFloat() / max + step
        val fraction = Y0.f_2.l(raw, 0f, 1f)
        // progress is not assigned while dragging, so each call starts again from the stored
        // progress.
        seekBar.applyProgress(fraction)
        seekBar.updateThumb(fraction)
        val onProgress = seekBar.onProgressChange
        if (onProgress != null) {
            onProgress(fraction)
        }
        // Without notifyWhileDragging, the progress listener hears only the value from onSeekEnd.
        if (seekBar.notifyWhileDragging) {
            val value = (fraction * seekBar.maxProgress).toInt()
            HorizontalSeekBarControlView.progressListenerOf(seekBar).onProgressChanged(value)
        }
    }

    override fun onSeekEnd(delta: Float) {
        val seekBar = cls as HorizontalSeekBarControlView
        val length = seekBar.trackLength
        // Same guard as onSeekDrag. The dragging flag stays set when the track has no length.
        if (length <= 0) return
        seekBar.dragging = false
        val max = seekBar.maxProgress
        // Example: delta 50 on track 200, max 100, progress 40 gives 65. toInt truncates toward
        // zero, so delta -3 gives 38.5 and then 38.
        val target = (delta / length * max + seekBar.progress).toInt()
        seekBar.progress = Y0.f_2.m(target, 0, max)
        // The fraction is taken from the progress after Y0.f_2.m, so the thumb matches the stored
        // value.
        val fraction = seekBar.progress.toFloat() / seekBar.maxProgress
        seekBar.applyProgress(fraction)
        seekBar.updateThumb(fraction)
        // Always notified at the end, even if a drag already reported this value.
        HorizontalSeekBarControlView.progressListenerOf(seekBar).onProgressChanged(seekBar.progress)
    }
}
