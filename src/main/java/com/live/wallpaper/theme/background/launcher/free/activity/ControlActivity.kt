package com.live.wallpaper.theme.background.launcher.free.activity

import app.callbacks3.SeekBarLongClickListener
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.ads.PipAdDelegate
import app.download2.AiLockDialogListener
import app.download2.FetchManager
import app.download2.WallpaperStorage
import app.handlers.ControlActivityEnableCoroutine
import app.handlers.ControlActivityFinishCoroutine
import app.handlers.ControlStorageCoroutine
import app.handlers.ControlClickListener
import app.handlers.ControlLoadCoroutine
import app.handlers.ControlStateCallback
import app.handlers.ControlWatermarkCheck
import app.dialog.UnlockDialog
import androidx.localbroadcastmanager.content.UnlockActionHandler
import app.pet.PetViewModelFactory
import billing.BillingState
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.bumptech.glide.Glide
import com.facebook.appevents.p_2
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.applyUnlockButtonStyle
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import config.ControllerConfigRepository
import prefs.PrefsHelper
import remoteconfig.FirebaseRemoteConfigManager
import session.AppSession
import theme.NotificationPermission
import viewmodel.FavoriteViewModel
import viewmodel.ResourceViewModel

/**
 * The detail of one control center (its SourceBrief under "EXTRA_CONTROL"): a locked one is
 * unlocked by a rewarded ad or by coins (ControlClickListener 0, by the unlock mode), or through
 * premium; then the action button downloads it, asks to switch the control center on in the
 * system (EnableDialog) and applies it. Also its info, the favourite and the medium banner.
 */
class ControlActivity : BaseActivity() {

    class Binding(root: View) {
        val closeButton: View = root.requireViewById(R.id.control_close)
        val previewImage: ImageView = root.requireViewById(R.id.control_preview)
        val nameText: TextView = root.requireViewById(R.id.control_name)
        val actionButton: TextView = root.requireViewById(R.id.control_action)
        val unlockButton: Button = root.requireViewById(R.id.control_unlock)
        val vipButton: View = root.requireViewById(R.id.control_vip)
        /** The info button: disabled while the info dialog is open. */
        val downloadButton: View = root.requireViewById(R.id.control_info)
        val favoriteButton: View = root.requireViewById(R.id.control_favorite)
        val enableSwitch: CompoundButton = root.requireViewById(R.id.control_switch)
        /** The swipe-down guide shown over the preview once the control center is applied. */
        val pagView: View = root.requireViewById(R.id.control_pag)
        val watermark: View = root.requireViewById(R.id.control_watermark)
        val bannerContainer: View = root.requireViewById(R.id.control_banner_container)
        val mediumBanner: AdNewMediumBannerView = root.requireViewById(R.id.control_banner)
    }

    lateinit var binding: Binding
    lateinit var control: SourceBrief
    lateinit var favoriteModel: FavoriteViewModel
    lateinit var resourceViewModel: ResourceViewModel
    lateinit var pipAdDelegate: PipAdDelegate

    /** Unlocked by an ad or coins (a record under the key), and without the watermark (under [watermarkKey]). */
    var unlockStatusA = false
    var unlockStatusB = false
    @JvmField
    var unlocked = false
    var downloaded = false
    var loading = false
    var enabledInSystem = false
    var isToggled = false
    var isFavorite = false
    var favoriteEntity: FavoriteResEntity? = null
    var bannerHidden = false
    var pendingIndex = 0
    var coinUnlockPending = false
    @JvmField
    var watermarkShown = false
    @JvmField
    var watermarkHandled = false
    /** Applied with the watermark; [hasPendingWatermark] while its removal is under way. */
    var watermarked = false
    var hasPendingWatermark = false
    @JvmField
    var countdownMillis = 0L
    @JvmField
    var countdownFinished = false
    private var countStart = SystemClock.elapsedRealtime()

    val sourceTag: String? get() = control.name
    val sourceId: String? get() = control.key
    val coinBalance: Int get() = AppSession.getInstance().balance.value ?: 0
    private val watermarkKey get() = "Watermark/" + (control.key ?: "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val brief = intent.getSerializableExtra("EXTRA_CONTROL") as? SourceBrief
        if (brief == null) {
            @Suppress("UNCHECKED_CAST")
            lifecycleScope.launch(block = ControlActivityFinishCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
            return
        }
        control = brief
        setContentView(R.layout.activity_control)
        binding = Binding(requireViewById(android.R.id.content))
        favoriteModel = ViewModelProvider(this)[FavoriteViewModel::class.java]
        resourceViewModel = ViewModelProvider(this, PetViewModelFactory(application, 5))[ResourceViewModel::class.java]
        pipAdDelegate = PipAdDelegate(this)

        binding.nameText.text = brief.name
        brief.preview?.let { Glide.with(this).load(it).into(binding.previewImage) }
        binding.closeButton.setOnClickListener { finish() }
        binding.unlockButton.setOnClickListener(ControlClickListener(this, 0))
        binding.actionButton.setOnClickListener(ControlClickListener(this, 1))
        binding.previewImage.setOnClickListener(ControlClickListener(this, 2))
        binding.downloadButton.setOnClickListener(ControlClickListener(this, 5))
        binding.enableSwitch.setOnClickListener(ControlClickListener(this, 6))
        binding.pagView.setOnClickListener(ControlClickListener(this, 7))
        binding.vipButton.setOnClickListener(ControlClickListener(this, 9))
        binding.favoriteButton.setOnClickListener {
            val entity = favoriteEntity
            lifecycleScope.launch(Dispatchers.IO) {
                if (entity != null) favoriteModel.removeFavorite(entity) else favoriteModel.addFavorite(this@ControlActivity, control)
            }
        }
        lifecycle.addObserver(binding.mediumBanner)
        val favoriteCallback = ControlStateCallback(this, 2)
        favoriteModel.favorite.observe(this) { favoriteCallback(it) }
        val premiumCallback = ControlStateCallback(this, 3)
        BillingState.vipState.observe(this) { premiumCallback(BillingState.isPremium()) }
        refreshUi()
        lifecycleScope.launch { fetchData() }
    }

    override fun onResume() {
        super.onResume()
        if (::binding.isInitialized) refreshUi()
    }

    /** Reads the favourite, the unlock records and whether the package is here. */
    suspend fun fetchData() {
        ControlLoadCoroutine(this).invoke(lifecycleScope)
        val key = control.key ?: ""
        val (a, b) = withContext(Dispatchers.IO) { resourceViewModel.isUnlocked(key) to resourceViewModel.isUnlocked(watermarkKey) }
        unlockStatusA = unlockStatusA || a
        unlockStatusB = unlockStatusB || b
        ControlStorageCoroutine(this)
        // The action button waits until the state is known.
        @Suppress("UNCHECKED_CAST")
        (ControlActivityEnableCoroutine(this, binding.actionButton, null) as suspend CoroutineScope.() -> Unit).invoke(lifecycleScope)
    }

    fun isLocked(): Boolean = control.isAdLocked && !unlockStatusA && !unlocked && !BillingState.isPremium()

    /** Ad-unlocked in the watermark tier: a further ad takes the watermark away. */
    fun isAdUnlocked(): Boolean = unlockStatusA && !unlockStatusB && hasWatermarkTier(p_2.x()) && !BillingState.isPremium()

    /** The control center price of the coin unlock (remote config android_coins_amount). */
    fun requiredCoins(): Int = FirebaseRemoteConfigManager.getInstance().getCoinsConfig().resourcePrice.control

    fun elapsedMillis(): Long {
        val now = SystemClock.elapsedRealtime()
        return (now - countStart).also { countStart = now }
    }

    /** Shows the buttons for the state: unlock while locked, then download, enable and apply. */
    fun refreshUi() {
        enabledInSystem = NotificationPermission.isNotificationGranted(this)
        val locked = isLocked()
        binding.unlockButton.visibility = if (locked || isAdUnlocked()) View.VISIBLE else View.GONE
        binding.vipButton.visibility = if (locked) View.VISIBLE else View.GONE
        binding.unlockButton.applyUnlockButtonStyle(p_2.x(), requiredCoins(), isAdUnlocked())
        binding.actionButton.visibility = if (locked) View.GONE else View.VISIBLE
        binding.actionButton.isEnabled = !loading && countdownFinished
        binding.actionButton.setText(
            when {
                loading -> R.string.cc_downloading
                !downloaded -> R.string.control_download
                !enabledInSystem -> R.string.cc_enable_confirm
                else -> R.string.control_apply
            }
        )
        binding.enableSwitch.visibility = if (downloaded && !locked) View.VISIBLE else View.GONE
        // On while the control center is switched on and this one is the applied one.
        isToggled = PrefsHelper.getPrefs("ad_mediation_prefs").getBoolean("PREF_KEY_CENTER_CONTROL", false) &&
            ControllerConfigRepository.getApplyState(this) == control.storageKey
        binding.enableSwitch.isChecked = isToggled
        binding.watermark.visibility = if (watermarkShown && !unlockStatusB) View.VISIBLE else View.GONE
        binding.favoriteButton.isSelected = isFavorite
    }

    /** A control center of the watermark tier shows the watermark until it is removed. */
    fun showWatermark() {
        watermarkShown = true
        watermarked = true
        refreshUi()
    }

    /** After an unlock of the watermark tier the watermark is shown (it goes with a further ad). */
    fun handleWatermarkUnlock() {
        watermarkHandled = true
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(Dispatchers.Main, block = ControlWatermarkCheck(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun showUnlockDialog() {
        refreshUi()
        UnlockDialog(this, p_2.x(), requiredCoins(), UnlockActionHandler(1, this, null)).show()
    }

    fun showMainState() {
        binding.pagView.visibility = View.GONE
        refreshUi()
    }

    /** Downloads the package into the control folder and unpacks it under the storage key. */
    fun startDownload(brief: SourceBrief) {
        val url = brief.packageUrl
        if (loading || url.isNullOrEmpty()) return
        loading = true
        refreshUi()
        val zip = WallpaperStorage.getControlZipPath(this)
        lifecycleScope.launch(Dispatchers.IO) {
            FetchManager.enqueueDownload(applicationContext, brief.storageKey, url, zip, object : AiLockDialogListener {
                override fun onDownloadProgress(progress: Int, taskId: String) {}

                override fun onDownloadCompleted(taskId: String) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        val ok = WallpaperStorage.unpackZip(zip, WallpaperStorage.getControlDir(this@ControlActivity), brief.storageKey) &&
                            ControlDownloadActivity.saveStorageKey(this@ControlActivity, brief.storageKey)
                        withContext(Dispatchers.Main) {
                            loading = false
                            downloaded = ok
                            if (!ok) Toast.makeText(this@ControlActivity, R.string.resource_load_failed, Toast.LENGTH_LONG).show()
                            refreshUi()
                        }
                    }
                }

                override fun onDownloadFailed(taskId: String, error: String) {
                    loading = false
                    Toast.makeText(this@ControlActivity, R.string.resource_load_failed, Toast.LENGTH_LONG).show()
                    refreshUi()
                }
            })
        }
    }

    companion object {
        @JvmField
        var initFlag = false
        @JvmField
        var finishedFirstAccidentalTouch: Boolean? = null

        /**
         * The rewarded-ad unlock; [adUnlocked] when it was ad-unlocked already (the ad then takes
         * the watermark away).
         */
        @JvmStatic
        fun showAd(activity: ControlActivity, adUnlocked: Boolean, level: Int) {
            val key = if (adUnlocked) activity.watermarkKey else activity.control.key ?: ""
            AdManager.unlockWithAd(activity, activity.resourceViewModel, key, "control_install_unlock", { activity.binding.unlockButton.isEnabled = it }, {
                if (adUnlocked) activity.unlockStatusB = true else activity.unlockStatusA = true
                SeekBarLongClickListener(activity, adUnlocked, 1).invoke()
                activity.refreshUi()
            }, kind = 0, host = activity)
        }

        /** Whether the package under [storageKey] is here. */
        @JvmStatic
        suspend fun loadSource(activity: ControlActivity, storageKey: String) {
            activity.downloaded = withContext(Dispatchers.IO) { ControlDownloadActivity.isAlreadyDownloaded(activity, storageKey) }
        }

        /** The favourite of the control center under [storageKey]. */
        @JvmStatic
        suspend fun loadFavorite(activity: ControlActivity, storageKey: String) {
            withContext(Dispatchers.IO) { activity.favoriteModel.load(activity, activity.control) }
        }
    }
}
