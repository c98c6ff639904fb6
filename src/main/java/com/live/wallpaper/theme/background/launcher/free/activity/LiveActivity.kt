package com.live.wallpaper.theme.background.launcher.free.activity

import app.callbacks3.SeekBarLongClickListener
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.download2.AiLockDialogListener
import app.download2.FetchManager
import app.download2.WallpaperStorage
import app.download2.WallpaperType
import app.download2.WatermarkTransformation
import app.handlers.LiveActivityExitToast
import app.handlers.ImageResultHandler
import app.handlers.LiveClickListener
import app.handlers.liveFavoriteSyncCoroutine
import app.navigation.AppNavigator
import app.pet.PetViewModelFactory
import billing.BillingState
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.facebook.appevents.p_2
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.applyUnlockButtonStyle
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier
import installer.LiveWallpaperInstaller
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import remoteconfig.FirebaseRemoteConfigManager
import session.AppSession
import viewmodel.FavoriteViewModel
import viewmodel.ResourceViewModel

/**
 * The detail screen of a live wallpaper, opened from a live wallpaper card with its SourceBrief
 * under "EXTRA_WALLPAPER" ("EXTRA_CAN_USE": usable without an unlock).
 *
 * The card's thumbnail shows blurred behind the cover while the video package downloads into the
 * live folder. A locked wallpaper is unlocked with coins or a rewarded ad (by the unlock mode);
 * where the mode has a watermark tier it may also be set with the watermark. The video plays in
 * the preview, and "Set" hands it to LiveWallpaperService through the system's picker.
 */
class LiveActivity : BaseActivity() {

    /** The views the screen and its handlers use. */
    class Binding(activity: Activity) {
        val backgroundImage: ImageView = activity.findViewById(R.id.backgroundImage)!!
        val cover: ImageView = activity.findViewById(R.id.cover)!!
        val closeButton: View = activity.findViewById<ImageButton>(R.id.closeButton)!!
        val animationView: View = activity.findViewById(R.id.animationView)!!
        val primaryButton: View = activity.findViewById<Button>(R.id.primaryButton)!!
        val applyButton: View = activity.findViewById(R.id.applyButton)!!
        val previewVideo: VideoView = activity.findViewById(R.id.previewVideo)!!
        val favoriteButton: Button = activity.findViewById(R.id.favoriteButton)!!
    }

    lateinit var binding: Binding
    lateinit var favoriteModel: FavoriteViewModel
    lateinit var resourceViewModel: ResourceViewModel

    /** The live wallpaper shown; [live] names the same one. */
    lateinit var brief: SourceBrief
    val live: SourceBrief get() = brief

    var favoriteRes: FavoriteResEntity? = null

    /** Unlocked by an ad or coins (or opened as usable). */
    var isUnlocked = false
    var isVip = false
    /** Set without the watermark: a free wallpaper or one that was unlocked. */
    val isFree: Boolean get() = !brief.isAdLocked || isUnlocked
    /** The video is downloaded, so the wallpaper can be set. */
    var canWatermark = false
    /** The coins page was opened for want of coins; the unlock is tried again on return. */
    var pendingCoinUnlock = false
    @JvmField
    var watermarkHandled = false

    val coins: Int get() = AppSession.getInstance().coins

    /** The live wallpaper price of the coin unlock (remote config android_coins_amount). */
    fun price(): Int = FirebaseRemoteConfigManager.getInstance().getCoinsConfig().resourcePrice.wallpaper

    fun hasUnlock(): Boolean = isUnlocked

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live)
        binding = Binding(this)
        favoriteModel = ViewModelProvider(this).get(FavoriteViewModel::class.java)
        resourceViewModel = ViewModelProvider(this, PetViewModelFactory(application, 5)).get(ResourceViewModel::class.java)
        val brief = intent.getSerializableExtra("EXTRA_WALLPAPER") as? SourceBrief
        if (brief == null) {
            @Suppress("UNCHECKED_CAST")
            lifecycleScope.launch(block = LiveActivityExitToast(this, null) as suspend CoroutineScope.() -> Unit)
            return
        }
        this.brief = brief
        isUnlocked = intent.getBooleanExtra("EXTRA_CAN_USE", false) || !brief.isAdLocked
        isVip = BillingState.isPremium()

        binding.closeButton.setOnClickListener { finish() }
        // The balance the coin unlock draws on; a tap opens the coins page.
        val coinsText = findViewById<TextView>(R.id.coinsText)!!
        AppSession.getInstance().balance.observe(this) { coinsText.text = it.toString() }
        coinsText.setOnClickListener { AppNavigator.showCoinPage(this, "live_install_coins") }
        binding.primaryButton.setOnClickListener(LiveClickListener(this, 0))
        binding.applyButton.setOnClickListener(LiveClickListener(this, 3))
        findViewById<View>(R.id.infoButton)!!.setOnClickListener(LiveClickListener(this, 1))
        binding.favoriteButton.setOnClickListener(LiveClickListener(this, 2))
        findViewById<View>(R.id.previewButton)!!.setOnClickListener(LiveClickListener(this, 5))
        binding.cover.setOnClickListener(LiveClickListener(this, 6))
        findViewById<View>(R.id.vipButton)!!.setOnClickListener(LiveClickListener(this, 7))
        favoriteModel.favorite.observe(this) { favoriteRes = it; refreshUi() }
        refreshUi()

        loadThumb()
        lifecycleScope.launch(Dispatchers.IO) {
            liveFavoriteSyncCoroutine(this@LiveActivity)
            if (resourceViewModel.isUnlocked(brief.key ?: "")) withContext(Dispatchers.Main) {
                isUnlocked = true
                loadCover(binding.cover, brief.storageKey, brief.preview)
                refreshUi()
            }
            loadData(this@LiveActivity)
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from the coins page: the coin unlock is tried again with the new balance.
        if (pendingCoinUnlock && ::brief.isInitialized) {
            pendingCoinUnlock = false
            if (!isUnlocked && coins >= price()) LiveClickListener(this, 0).onClick(binding.primaryButton)
        }
    }

    /** The thumbnail, blurred, lies behind the cover. */
    private fun loadThumb() {
        val url = brief.preview ?: return
        Glide.with(this).asBitmap().load(url).into(ImageResultHandler(this, 4) as Target<Bitmap>)
        loadCover(binding.cover, brief.storageKey, url)
    }

    /** Set is offered once the video is there and the wallpaper is open or may carry the watermark. */
    fun canApply(): Boolean = canWatermark && (isFree || isVip || hasWatermarkTier(p_2.x()))

    /** Shows the buttons for the current state: unlock while locked, Set once it can be set. */
    fun refreshUi() {
        (binding.primaryButton as TextView).applyUnlockButtonStyle(p_2.x(), price())
        binding.primaryButton.visibility = if (isFree || isVip) View.GONE else View.VISIBLE
        binding.applyButton.visibility = if (canApply()) View.VISIBLE else View.GONE
        binding.favoriteButton.text = getString(if (favoriteRes != null) R.string.wallpaper_favorite_remove else R.string.wallpaper_favorite_add)
    }

    /** An unlock takes the watermark off. */
    fun handleWatermarkUnlock() {
        watermarkHandled = true
        isUnlocked = true
        loadCover(binding.cover, brief.storageKey, brief.preview)
        refreshUi()
    }

    /** Plays the downloaded video full screen; a tap stops it. */
    fun openPreview() {
        val video = WallpaperStorage.getLiveVideoFile(this, brief.storageKey)
        if (!video.isFile) return
        binding.previewVideo.visibility = View.VISIBLE
        binding.previewVideo.setVideoPath(video.path)
        binding.previewVideo.setOnPreparedListener { it.isLooping = true }
        binding.previewVideo.setOnClickListener {
            binding.previewVideo.stopPlayback()
            it.visibility = View.GONE
        }
        binding.previewVideo.start()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LiveWallpaperInstaller.handleActivityResult(this, requestCode, resultCode, data)
        if (requestCode == LiveWallpaperInstaller.REQUEST_CODE && resultCode == RESULT_OK) {
            resourceViewModel.saveApplyRecord(app.result.SourceType.LIVE_WALLPAPER, brief.key ?: "")
        }
    }

    companion object {
        @JvmField
        var initMarker = 0

        /**
         * Downloads the live wallpaper's package into the live folder and takes its video out,
         * unless the video is there already; then the wallpaper can be set. A failed download
         * closes the screen with the load-failed toast.
         */
        @JvmStatic
        suspend fun loadData(activity: LiveActivity, brief: SourceBrief? = null) {
            val live = brief ?: activity.brief
            val dir = WallpaperStorage.getLiveDir(activity)
            if (WallpaperStorage.getLiveVideoFile(activity, live.storageKey).isFile) {
                withContext(Dispatchers.Main) { applyWallpaper(activity, false, 0) }
                return
            }
            val url = live.packageUrl
            if (url.isNullOrEmpty()) {
                @Suppress("UNCHECKED_CAST")
                withContext(Dispatchers.Main, LiveActivityExitToast(activity, null) as suspend CoroutineScope.() -> Unit)
                return
            }
            val zip = dir + live.storageKey + ".zip"
            FetchManager.enqueueDownload(activity.applicationContext, live.storageKey, url, zip, object : AiLockDialogListener {
                override fun onDownloadProgress(progress: Int, taskId: String) {}

                override fun onDownloadCompleted(taskId: String) {
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        val found = WallpaperStorage.extractMediaFromZip(zip, dir, live.storageKey)
                        File(zip).delete()
                        if (found && WallpaperStorage.getLiveVideoFile(activity, live.storageKey).isFile) {
                            withContext(Dispatchers.Main) { applyWallpaper(activity, false, 0) }
                        } else {
                            @Suppress("UNCHECKED_CAST")
                            withContext(Dispatchers.Main, LiveActivityExitToast(activity, null) as suspend CoroutineScope.() -> Unit)
                        }
                    }
                }

                override fun onDownloadFailed(taskId: String, error: String) {
                    @Suppress("UNCHECKED_CAST")
                    activity.lifecycleScope.launch(Dispatchers.Main, block = LiveActivityExitToast(activity, null) as suspend CoroutineScope.() -> Unit)
                }
            })
        }

        /**
         * The video is in place: the wallpaper can be set from now on, at once when [apply]
         * (the unlock was asked for by a tap on Set).
         */
        @JvmStatic
        fun applyWallpaper(activity: LiveActivity, apply: Boolean, from: Int) {
            activity.canWatermark = true
            activity.binding.animationView.visibility = View.GONE
            activity.refreshUi()
            if (apply) LiveClickListener(activity, 3).onClick(activity.binding.applyButton)
        }

        /**
         * Rewarded-ad unlock of the wallpaper; the unlock is stored and the wallpaper is open
         * from then on. [unlocked] tells that it was open already (the ad only removes the
         * watermark).
         */
        @JvmStatic
        fun launchUnlock(activity: LiveActivity, unlocked: Boolean, from: Int) {
            val key = activity.brief.key ?: return
            AdManager.unlockWithAd(activity, activity.resourceViewModel, key, "live_install_unlock", { enabled ->
                activity.binding.primaryButton.isEnabled = enabled
            }, onUnlocked = {
                activity.isUnlocked = true
                SeekBarLongClickListener(activity, unlocked, 4).invoke()
                activity.refreshUi()
            }, kind = 4, host = activity)
        }

        /**
         * The cover: the wallpaper's preview, with the live watermark while it would be set with
         * one.
         */
        @JvmStatic
        fun loadCover(view: View, storageKey: String, preview: String?) {
            val activity = view.context as? LiveActivity ?: return
            val watermark = hasWatermarkTier(p_2.x()) && !activity.isVip && !activity.isFree
            var request = Glide.with(view).load(preview ?: WallpaperStorage.getLiveVideoFile(activity, storageKey))
            if (watermark) request = request.transform(WatermarkTransformation(activity, R.drawable.live_video_watermark, WallpaperType.LIVE_WALLPAPER))
            request.into(view as ImageView)
        }
    }
}
