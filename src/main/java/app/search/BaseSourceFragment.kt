/*
 * Base for fragments that list cards (themes, icons, widgets, still and live wallpapers, control
 * items) and send a tapped card to its screen. onCardClicked picks the path by SourceType. An
 * ad-locked card for a non-premium user goes to requestVipUnlock, which stores the card, type,
 * entry and callback in the pending fields and starts the VIP screen. When the user comes back
 * still not premium, onResume reads those fields and shows a DialogResult, whose callback runs
 * unlockBrief. Other cards open through AdManager.runWithAd. Each open method sets
 * backToListPending when the subclass enables it, and showBackToList clears that flag.
 */
package app.search

import app.ads3.AdEventReporter
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.ad.mediation.sdk.models.AdMediationConfig
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.ControlDownloadActivity
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.activity.MyThemeActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SearchActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SearchSourceListActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeSlideActivity
import remoteconfig.FirebaseRemoteConfigManager
import adapters.IconAdapter
import com.live.wallpaper.theme.background.launcher.free.activity.VipActivity
import com.live.wallpaper.theme.background.launcher.free.activity.LiveActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperPreviewActivity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import app.dialog.PickerDialog
import app.dialog.SourceDetailFragment
import dialogs.DialogResult
import app.dialogs.DismissableDialogB
import extras.copyListEntry
import extras.getListEntry
import holder.ExtraHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.download2.WallpaperStorage
import app.widget.WeatherManager
import app.widget.WidgetUtils
import app.ads.AdManager
import billing.BillingState
import app.handlers.ObserverAdapter
import app.result.ItemTypes
import app.result.SourceType
import viewmodel.BasicsViewModel
import billing.BillViewModel
import billing.BillViewModelFactory

/**
 * @Description 资源加载Fragment基类
 */
abstract class BaseSourceFragment : Fragment() {

    /**
     * When true, a still wallpaper card opens WallpaperPreviewActivity for result 101 and skips
     * the lock and ad checks.
     */
    var previewMode = false
    /**
     * getModel throws UninitializedPropertyAccessException while this is null, so it must be set
     * before onViewCreated, which calls getModel.
     */
    @JvmField
    var model: BasicsViewModel? = null
    /**
     * When true, insertAdBanner adds no banner; openWidgetCard passes it to the detail sheet as
     * subscribed.
     */
    var adAllowed = false
    /**
     * The open PickerDialog for type-17 widgets, or null. It sets itself back to null on dismiss,
     * so at most one is shown, and onResume refreshes its banner while it exists.
     */
    var dialog: PickerDialog? = null

    // 待处理的 VIP 解锁
    var pendingVipUnlock = false
    /**
     * Card stored by requestVipUnlock and given to the unlock dialog in onResume.
     */
    var pendingBrief: SourceBrief? = null
    /**
     * Type of the pending card, passed to the unlock dialog; it stays THEME until requestVipUnlock
     * sets it.
     */
    var sourceType: SourceType = SourceType.THEME
    /**
     * Entry value of the pending card, which reaches onEntryUnlocked through unlockBrief.
     */
    var pendingEntry = 0

    // 待处理的 VIP 解锁后回调
    var pendingCallback: UnlockCallback? = null

    // 返回列表页功能
    var backToListPending = false

    // 子类实现：是否启用返回列表页
    abstract val isBackToListEnabled: Boolean

    // 子类实现：VIP 解锁后回调
    abstract fun onEntryUnlocked(entry: Int)

    /** What runs once an item asked to be unlocked is unlocked. */
    fun interface UnlockCallback {
        // Receives the card after unlockBrief has already set its isAdLocked to false.
        fun onUnlocked(resource: SourceBrief)
    }

    companion object {

        /**
         * Returns a copy of list with one AD_MEDIUM_BANNER card added, or list itself when any
         * check fails. The checks are: the list is not empty, type is not NO_VALUE, the fragment
         * is attached, adAllowed is false, bit 8 of entry is set, type is THEME or BIG_THEME, and
         * the ad config has listAdOn equal to 1.
         */
        @JvmStatic
        fun insertAdBanner(
            fragment: BaseSourceFragment,
            list: List<SourceBrief>,
            type: SourceType,
            entry: Int,
        ): List<SourceBrief> {
            val enabled = (entry and 8) != 0
            if (list.isNotEmpty() && type != SourceType.NO_VALUE) {
                val activity = fragment.activity
                if (activity != null && !fragment.adAllowed && enabled) {
                    if (type == SourceType.THEME || type == SourceType.BIG_THEME) {
                        val config: AdMediationConfig? = AdManager.getInstance(activity).configStore.config
                        if (config != null && config.listAdOn == 1) {
                            val banner =
                                SourceBrief("AD_MEDIUM_BANNER")
                            val result = list.toMutableList()
                            // The banner goes at index 4. A list of 3 cards becomes 4 with the
                            // banner last, and a list of 10 becomes 11 with the banner after the
                            // fourth card.
                            if (result.size < 5) {
                                result.add(banner)
                            } else {
                                result.add(4, banner)
                            }
                            return result
                        }
                    }
                }
            }
            return list
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (this.activity == null) return
        // Gets or creates the BillViewModel with this fragment as owner; the returned instance is
        // not kept.
        ViewModelProvider(
            this,
            BillViewModelFactory(0)
        )[BillViewModel::class.java]
        // Watches VIP state for the fragment's whole lifetime. onViewCreated adds a second
        // observer tied to the view, built with 0 in place of 1.
        BillingState.vipState.observe(this, ObserverAdapter(22, SourceFragmentCallbacks(this, 1)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fails at once if model is still null.
        this.getModel()
        BillingState.vipState.observe(
            viewLifecycleOwner,
            ObserverAdapter(22, SourceFragmentCallbacks(this, 0))
        )
    }

    /**
     * Handles at most one case, checked in order: an open picker dialog, then a pending VIP unlock
     * for a user who is still not premium, and otherwise the back-to-list ad when ExtraHolder
     * holds nothing.
     */
    override fun onResume() {
        super.onResume()
        if (dialog != null) {
            dialog!!.refreshBannerVisibility()
        } else if (!BillingState.isPremium() && pendingVipUnlock) {
            // Cleared before the dialog is shown, so a later resume does not show it again.
            pendingVipUnlock = false
            val dialog = DialogResult()
            dialog.brief = pendingBrief
            dialog.type = sourceType
            // Unlocks only when the dialog returns a card and a pending callback exists; a null
            // card does nothing.
            dialog.callback = { onUnlockCallback: SourceBrief? ->
                val callback = pendingCallback
                if (onUnlockCallback != null && callback != null) {
                    this.unlockBrief(
                        onUnlockCallback, pendingEntry, callback
                    )
                }
            }
            dialog.isCancelable = false
            dialog.show(childFragmentManager, "vip_res_unlock_dialog")
        } else if (ExtraHolder.get() == null) {
            showBackToList(false)
        }
    }

    fun getModel(): BasicsViewModel {
        return model ?: throw UninitializedPropertyAccessException("lateinit property model has not been initialized")
    }

    /**
     * Most branches follow one rule. An ad-locked card for a non-premium user goes to
     * requestVipUnlock with a callback that opens it, and any other card opens through
     * AdManager.runWithAd under a placement name. The still wallpaper preview and the widget
     * checks return early, and types not listed here are ignored.
     */
    fun onCardClicked(
        context: Activity,
        item: SourceBrief,
        sourceType: SourceType,
        entry: Int,
    ) {
        when (sourceType) {
            SourceType.THEME, SourceType.ICON, SourceType.BIG_THEME -> {
                if (item.isAdLocked && !BillingState.isPremium()) {
                    val callback = UnlockCallback { resource: SourceBrief ->
                        this.openTheme(resource, sourceType)
                    }
                    requestVipUnlock(item, sourceType, entry, callback)
                } else {
                    // ICON selects the icon placement names, while THEME and BIG_THEME select the
                    // theme ones.
                    val type = SourceType.ICON
                    AdManager.runWithAd(
                        context,
                        if (sourceType == type) "icon_card" else "theme_card",
                        (if (sourceType == type) "icon" else "theme") + "_card",
                        { this.openTheme(item, sourceType) },
                        true
                    )
                }
            }

            SourceType.WIDGET -> {
                // A type-12 widget needs coarse location. Without it, a dialog asks, and
                // confirming requests the permission with code 9876, which
                // onRequestPermissionsResult handles. The click ends here, so the card opens only
                // on a later tap.
                if (item.widgetType == 12
                    && ContextCompat.checkSelfPermission(
                        context, Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    val callback = {
                        requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), 9876)
                    }
                    val dialog = DismissableDialogB()
                    dialog.isCancelable = true
                    dialog.messageRes = 2132018089
                    dialog.onConfirm = callback
                    dialog.show(childFragmentManager, "location_permission")
                    return
                } else if (item.widgetType == 17) {
                    // 类型 17 的组件：条件未满足时先显示 MusicAccessDialog
                    val musicReady = NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName) &&
                            !context.applicationContext
                                .getSharedPreferences("ad_mediation_prefs", 0)
                                .getString("MUSIC_OPEN_APP", "")
                                .isNullOrEmpty()
                    // A type-17 widget needs this app among the enabled notification listeners and
                    // a non-empty MUSIC_OPEN_APP value in ad_mediation_prefs. Otherwise the picker
                    // dialog opens and the click ends.
                    if (!musicReady) {
                        // A picker that is already showing is not opened again.
                        if (dialog == null) {
                            dialog = PickerDialog(context, viewLifecycleOwner)
                            dialog!!.setOnDismissListener { dialog = null }
                            dialog?.show()
                        }
                        return
                    }
                }
                if (item.isAdLocked && !BillingState.isPremium()) {
                    val callback = UnlockCallback { resource: SourceBrief ->
                        this.openWidgetCard(resource)
                    }
                    requestVipUnlock(item, sourceType, entry, callback)
                } else {
                    AdManager.runWithAd(context, "widget_card", "widget_card", {
                        this.openWidgetCard(item)
                    }, true)
                }
            }

            SourceType.STILL_WALLPAPER -> {
                if (previewMode) {
                    val intent =
                        Intent(context, WallpaperPreviewActivity::class.java)
                    intent.putExtra("EXTRA_WALLPAPER", item)
                    // Started from the host activity, so the result for request 101 goes to the
                    // activity and not to this fragment.
                    context.startActivityForResult(intent, 101)
                    return
                }
                if (item.isAdLocked && !BillingState.isPremium()) {
                    val callback = UnlockCallback { resource: SourceBrief ->
                        this.openWallpaper(resource)
                    }
                    requestVipUnlock(item, sourceType, entry, callback)
                } else {
                    AdManager.runWithAd(context, "wallpaper_card", "wallpaper_card", {
                        this.openWallpaper(item)
                    }, true)
                }
            }

            SourceType.LIVE_WALLPAPER -> {
                if (item.isAdLocked && !BillingState.isPremium()) {
                    val callback = UnlockCallback {
                        this.openLive(item)
                    }
                    requestVipUnlock(item, sourceType, entry, callback)
                } else {
                    AdManager.runWithAd(context, "wallpaper_card", "live_card", {
                        this.openLive(item)
                    }, true)
                }
            }

            SourceType.CONTROL -> {
                if (item.isAdLocked && !BillingState.isPremium()) {
                    val callback = UnlockCallback { resource: SourceBrief ->
                        this.openControlDownload(resource)
                    }
                    requestVipUnlock(item, sourceType, entry, callback)
                } else {
                    AdManager.runWithAd(context, "controlcenter_card", "control_card", {
                        this.openControlDownload(item)
                    }, true)
                }
            }

            else -> {}
        }
    }

    /**
     * Like the other open methods, it does nothing when detached. After starting the screen, it
     * sets backToListPending only if the subclass enables back-to-list.
     */
    fun openControlDownload(item: SourceBrief) {
        val context = activity ?: return
        val intent =
            Intent(context, ControlDownloadActivity::class.java)
        intent.putExtra("EXTRA_CONTROL", item)
        putSourceTypeExtra(intent, SourceType.CONTROL)
        intent.addFlags(268435456)
        startActivity(intent)
        if (isBackToListEnabled) {
            backToListPending = true
        }
    }

    /** The cards the list shows now (the slide preview pages through them). */
    open val shownItems: List<SourceBrief> get() = emptyList()

    fun openTheme(item: SourceBrief, sourceType: SourceType) {
        val context = activity ?: return
        // A card without a key opens nothing.
        item.key ?: return
        // With the remote config's slide preview on, the list's themes open in the slide preview.
        val slides = shownItems.filter { it.key != null && it.key != IconAdapter.BANNER_KEY }
        if (FirebaseRemoteConfigManager.getInstance().getThemePreview().previewSlideOn && item in slides) {
            // The slides pass through a static field, and the intent carries only the tapped theme
            // and the type name.
            ThemeSlideActivity.slides = ArrayList(slides)
            startActivity(Intent(context, ThemeSlideActivity::class.java).putExtra("EXTRA_THEME", item).putExtra("EXTRA_TYPE", sourceType.name))
            if (isBackToListEnabled) backToListPending = true
            return
        }
        val intent =
            Intent(context, ThemeActivity::class.java)
        intent.putExtra("EXTRA_THEME", item)
        intent.putExtra("EXTRA_TYPE", sourceType.name)
        intent.addFlags(268435456)
        startActivity(intent)
        if (isBackToListEnabled) {
            backToListPending = true
        }
    }

    fun openWallpaper(item: SourceBrief) {
        val activity: Context = activity ?: return
        val intent =
            Intent(activity, WallpaperActivity::class.java)
        intent.putExtra("EXTRA_WALLPAPER", item)
        // From this fragment, a wallpaper always opens with EXTRA_AI and EXTRA_CAN_USE set to
        // false.
        intent.putExtra("EXTRA_AI", false)
        intent.putExtra("EXTRA_CAN_USE", false)
        putSourceTypeExtra(intent, SourceType.STILL_WALLPAPER)
        intent.addFlags(268435456)
        activity.startActivity(intent)
        if (isBackToListEnabled) {
            backToListPending = true
        }
    }

    /** A live wallpaper card opens the live wallpaper screen. */
    fun openLive(item: SourceBrief) {
        val activity: Context = activity ?: return
        activity.startActivity(Intent(activity, LiveActivity::class.java).putExtra("EXTRA_WALLPAPER", item).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        if (isBackToListEnabled) {
            backToListPending = true
        }
    }

    /**
     * A widget whose resource folder exists locally, and whose type is not 9, goes straight to
     * adding the widget. Any other widget opens a SourceDetailFragment sheet and logs
     * first_card_click.
     */
    fun openWidgetCard(item: SourceBrief) {
        val context = activity ?: return
        val activity = activity
        if (activity != null) {
            val storageKey = item.storageKey
            if (!storageKey.isNullOrEmpty()) {
                val dir = WallpaperStorage.getWidgetResource(activity, storageKey)
                if (dir.exists() && dir.isDirectory && item.widgetType != 9) {
                    val entity = MyWidgetEntity(item.storageKey, -1, 1, item.widgetType)
                    val target = this.activity ?: return
                    WidgetUtils.startAddWidget(target, entity, true, false, false)
                    if (isBackToListEnabled) {
                        backToListPending = true
                    }
                    return
                }
            }
        }
        SourceDetailFragment(context, resources.getBoolean(R.bool.isTablet)).apply {
            sourceBrief = item
            subscribed = adAllowed
            // The sheet asks this fragment for the list entry code of a given type.
            entryOf = { getSourceListEntry(it) }
        }.show()
        AdEventReporter.logEvent(null, "first_card_click")
    }

    /**
     * Runs the back_to_list ad with an empty action when back-to-list is enabled and either a
     * screen was opened or immediate is true. The pending flag is cleared on every call made while
     * attached.
     */
    fun showBackToList(immediate: Boolean) {
        val context = activity ?: return
        if (isBackToListEnabled && (backToListPending || immediate)) {
            AdManager.runWithAd(context, "back_to_list", "back_to_list", {}, true)
        }
        backToListPending = false
    }

    /**
     * Marks the intent with the screen it came from. Under MainActivity it adds a tab name, so
     * STILL_WALLPAPER and AI give "wallpaper" and LIVE_WALLPAPER gives "live", with anything else
     * giving "control". Under SearchSourceListActivity it copies that screen's list entry. Under
     * any other host it adds the code from getSourceListEntry, unless that code is 0.
     */
    fun putSourceTypeExtra(
        intent: Intent,
        sourceType: SourceType,
    ) {
        val activity = activity
        if (activity is MainActivity) {
            val type = when (sourceType) {
                SourceType.STILL_WALLPAPER -> "wallpaper"
                SourceType.LIVE_WALLPAPER -> "live"
                SourceType.AI -> "wallpaper"
                else -> "control"
            }
            intent.putExtra("extra_main_tab_type", type)
        } else if (activity is SearchSourceListActivity) {
            intent.copyListEntry(activity.intent)
        } else {
            val type = getSourceListEntry(sourceType)
            if (type != 0) {
                intent.putExtra("extra_apply_success_list_entry", type)
            }
        }
    }

    /**
     * Returns 0 when detached. SearchActivity gives 6. SearchSourceListActivity gives its intent's
     * entry, or 6 when that entry is 0. MyThemeActivity maps its initial type to 4 for still
     * wallpaper, 5 for DIY control and 3 otherwise. Any other host gives 2 for still wallpaper and
     * 1 for everything else.
     */
    open fun getSourceListEntry(sourceType: SourceType): Int {
        val context = activity ?: return 0
        var type: Int
        if (context !is SearchActivity) {
            if (context is SearchSourceListActivity) {
                type = context.intent.getListEntry()
                if (type == 0) {
                    type = 6
                }
            } else if (context is MyThemeActivity) {
                // Uses the passed type's value when the intent carries no initial type.
                val initialType = ItemTypes.fromValue(
                    context.intent.getIntExtra(
                        "extra_initial_source_type",
                        sourceType.value
                    )
                )
                type = when (initialType) {
                    SourceType.STILL_WALLPAPER -> 4
                    SourceType.DIY_CONTROL -> 5
                    else -> 3
                }
            } else {
                type = if (sourceType == SourceType.STILL_WALLPAPER) 2 else 1
            }
        } else {
            type = 6
        }
        return type
    }

    /**
     * Does nothing when detached or when the card has no key. A premium user unlocks at once. Any
     * other user is sent to the VIP screen under a key chosen by type, and the card, type, entry
     * and callback wait in the pending fields for onResume.
     */
    fun requestVipUnlock(
        item: SourceBrief,
        sourceType: SourceType,
        entry: Int,
        callback: UnlockCallback,
    ) {
        val context = activity ?: return
        if (item.key == null) {
            return
        }
        if (BillingState.isPremium()) {
            unlockBrief(item, entry, callback)
        } else {
            val key = when (sourceType) {
                SourceType.ICON -> "vip_card_icon_unlock"
                SourceType.CONTROL -> "vip_card_control_unlock"
                SourceType.WIDGET -> "vip_card_widget_unlock"
                SourceType.STILL_WALLPAPER, SourceType.LIVE_WALLPAPER -> "vip_card_wallpaper_unlock"
                else -> "vip_card_theme_unlock"
            }
            pendingBrief = item
            this.sourceType = sourceType
            pendingEntry = entry
            pendingCallback = callback
            pendingVipUnlock = true
            startActivity(
                VipActivity.createIntent(
                    context, key
                )
            )
        }
    }

    /**
     * Marks the card unlocked in memory at once and starts saving it on the IO dispatcher without
     * waiting. It then tells the subclass, shows a toast and runs the callback, so the callback
     * can run before the save finishes.
     */
    fun unlockBrief(
        resource: SourceBrief,
        entry: Int,
        callback: UnlockCallback,
    ) {
        val context = activity ?: return
        val model = getModel()
        resource.isAdLocked = false
        model.viewModelScope.launch(Dispatchers.IO) {
            model.unlock(resource)
        }
        onEntryUnlocked(entry)
        Toast.makeText(context, R.string.scene_unlock_success, Toast.LENGTH_LONG).show()
        callback.onUnlocked(resource)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result of request 9876 counts; when it is granted, the weather location
        // is updated.
        if (requestCode == 9876 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val context = activity ?: return
            WeatherManager.updateLocation(context)
        }
    }
}
