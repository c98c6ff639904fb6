package com.live.wallpaper.theme.background.launcher.free.activity

import app.callbacks3.SeekBarLongClickListener
import android.app.Activity
import android.app.AlertDialog
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ads.AdManager
import app.ads3.AdEventReporter
import app.download2.WallpaperStorage
import app.handlers.WallpaperActivityExitToast
import app.handlers.WallpaperActivityFinishCoroutine
import app.handlers.WallpaperApplyCoroutine
import app.handlers.WallpaperFavoriteCoroutine
import app.handlers.WallpaperResourceCoroutine
import app.handlers.WallpaperWatermarkCheck
import app.handlers.favoriteSyncCoroutine
import app.handlers.ImageResultHandler
import app.handlers.wallpaperKeyCoroutine
import app.handlers.wallpaperSetCoroutine
import app.handlers.wallpaperStorageTask
import app.pet.PetViewModelFactory
import app.result.SourceType
import billing.BillingState
import com.bumptech.glide.Glide
import com.facebook.appevents.p_2
import com.bumptech.glide.request.target.Target
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewmodel.FavoriteViewModel
import viewmodel.ResourceViewModel

/**
 * The detail screen of a still wallpaper, opened from a wallpaper card (BaseSourceFragment,
 * the home layouts) with its SourceBrief under "EXTRA_WALLPAPER" ("EXTRA_AI": an AI wallpaper;
 * "EXTRA_CAN_USE": usable without an unlock).
 *
 * The card's thumbnail shows blurred while the wallpaper loads: from the wallpaper folder when it
 * was downloaded before, else its package is downloaded there first (a brief without a package
 * is looked up by its key). A locked wallpaper is unlocked with a rewarded ad; then the wallpaper
 * can be set on the home and/or lock screen, opened in the full-screen preview and marked as a
 * favourite.
 */
class WallpaperActivity : BaseActivity() {

    /** The views the screen and its handlers use. */
    class Binding(activity: Activity) {
        val previewImage: ImageView = activity.findViewById(R.id.previewImage)!!
        val animationView: View = activity.findViewById(R.id.animationView)!!
        val watermarkView: View = activity.findViewById(R.id.watermarkView)!!
        val unlockButton: View = activity.findViewById(R.id.unlockButton)!!
        val setButton: Button = activity.findViewById(R.id.setButton)!!
        val previewButton: View = activity.findViewById(R.id.previewButton)!!
        val favoriteButton: Button = activity.findViewById(R.id.favoriteButton)!!
    }

    lateinit var binding: Binding
    lateinit var favoriteModel: FavoriteViewModel
    lateinit var resourceViewModel: ResourceViewModel

    /** The wallpaper shown (the intent's brief); [sourceBrief] and [theme] name the same one. */
    var brief: SourceBrief? = null
    val sourceBrief: SourceBrief? get() = brief
    @JvmField
    var theme: SourceBrief? = null
    var themeName: String = ""
    var themeKey: String = ""

    /** The favourite row of the wallpaper, null while it is none. */
    var favoriteRes: FavoriteResEntity? = null

    @JvmField
    var ai_mode = false
    /** The full wallpaper once loaded; what "Set wallpaper" sets. */
    var previewBitmap: Bitmap? = null
    var cachedBitmap: Bitmap? = null
    /** Whether the wallpaper is set with the watermark (R.drawable.filter). */
    var filterEnabled = false

    @JvmField
    var downloading = false
    @JvmField
    var loaded = false
    /** The time the load started (elapsedRealtime); once loaded, the milliseconds it took. */
    @JvmField
    var elapsedTime = 0L

    var isUnlocked = false
    var isPurchased = false
    var isRewarded = false
    @JvmField
    var watermarkShown = false
    @JvmField
    var adShown = false
    @JvmField
    var watermarkHandled = false
    @JvmField
    var watermarkDeferred = false

    /** True while the wallpaper is downloading or being set. */
    val isBusy: Boolean get() = downloading || !loaded

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper)
        binding = Binding(this)
        favoriteModel = ViewModelProvider(this).get(FavoriteViewModel::class.java)
        resourceViewModel = ViewModelProvider(this, PetViewModelFactory(application, 5)).get(ResourceViewModel::class.java)
        val brief = intent.getSerializableExtra("EXTRA_WALLPAPER") as? SourceBrief
        this.brief = brief
        theme = brief
        themeName = brief?.name ?: ""
        themeKey = brief?.key ?: ""
        ai_mode = intent.getBooleanExtra("EXTRA_AI", false)
        // Locked as its card shows it (isAdLocked), unless the caller lets it be used.
        isUnlocked = intent.getBooleanExtra("EXTRA_CAN_USE", false) || brief?.isAdLocked != true
        isPurchased = BillingState.isPremium()

        binding.setButton.isEnabled = false
        binding.setButton.setOnClickListener { onSetClick() }
        binding.previewButton.setOnClickListener { openPreview() }
        binding.unlockButton.setOnClickListener { onUnlockClick() }
        binding.favoriteButton.setOnClickListener {
            if (favoriteRes == null) brief?.let { b -> lifecycleScope.launch(Dispatchers.IO) { favoriteModel.addFavorite(this@WallpaperActivity, b) } }
            else lifecycleScope.launch(Dispatchers.IO) { WallpaperFavoriteCoroutine(this@WallpaperActivity) }
        }
        favoriteModel.favorite.observe(this) { favoriteRes = it; refreshUi() }
        refreshUi()

        loadThumb(brief)
        elapsedTime = SystemClock.elapsedRealtime()
        lifecycleScope.launch(Dispatchers.IO) {
            favoriteSyncCoroutine(this@WallpaperActivity)
            brief?.key?.let { if (resourceViewModel.isUnlocked(it)) isUnlocked = true }
            fetchData()
        }
    }

    /** The thumbnail, blurred, stands in for the wallpaper until it is loaded. */
    private fun loadThumb(brief: SourceBrief?) {
        val url = brief?.preview ?: return
        Glide.with(this).asBitmap().load(url).into(ImageResultHandler(this, 5) as Target<Bitmap>)
    }

    /**
     * Loads the wallpaper: a brief without a package by its key, a downloaded one from the
     * wallpaper folder, any other after downloading its package (WallpaperDownloadCallback
     * loads it when the download is done).
     */
    suspend fun fetchData(): Any? {
        val brief = brief
        if (brief == null) {
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.Main, WallpaperActivityExitToast(this, null) as suspend CoroutineScope.() -> Unit)
            return null
        }
        if (ai_mode) {
            // An AI image is a file of the AI folder (SourceLauncher).
            loadWallpaper(this, File(WallpaperStorage.getAiDir(this), brief.storageKey))
            return null
        }
        val url = brief.packageUrl
        if (url.isNullOrEmpty()) {
            wallpaperKeyCoroutine(this, brief)
        } else if (isDownloaded(this, brief.storageKey)) {
            wallpaperStorageTask(this, brief)
        } else {
            val zip = WallpaperStorage.getWallpaperDir(this) + brief.storageKey + ".zip"
            WallpaperApplyCoroutine(this, brief, url, zip)
        }
        return null
    }

    /** The start time less the time since: subtracted from [elapsedTime], it leaves the duration. */
    fun computeElapsed(): Long = elapsedTime - (SystemClock.elapsedRealtime() - elapsedTime)

    /** The kind the wallpaper is applied as. */
    fun applyType(): SourceType = if (ai_mode) SourceType.AI else SourceType.STILL_WALLPAPER

    /** Shows the buttons for the current state. */
    fun refreshUi() {
        val locked = !isUnlocked && !isPurchased && !isRewarded
        binding.unlockButton.visibility = if (locked) View.VISIBLE else View.GONE
        binding.setButton.visibility = if (locked && !watermarkShown) View.GONE else View.VISIBLE
        binding.previewButton.isEnabled = loaded
        binding.favoriteButton.text = getString(if (favoriteRes != null) R.string.wallpaper_favorite_remove else R.string.wallpaper_favorite_add)
    }

    /** A locked wallpaper may be set with the watermark instead of unlocking it. */
    fun showWatermark() {
        if (isUnlocked || isPurchased || isRewarded) return
        watermarkShown = true
        filterEnabled = true
        binding.watermarkView.visibility = View.VISIBLE
        refreshUi()
    }

    /** An unlock removes the watermark. */
    fun handleWatermarkUnlock() {
        watermarkHandled = true
        watermarkShown = false
        filterEnabled = false
        binding.watermarkView.visibility = View.GONE
        refreshUi()
    }

    /** The rewarded-ad unlock; the wallpaper's key is stored as unlocked. */
    fun onUnlockClick() {
        val key = brief?.key ?: return
        AdEventReporter.logAdEvent("A_Wa_Install_Unlock_onClick")
        AdManager.unlockWithAd(this, resourceViewModel, key, "wallpaper_unlock", { enabled -> onAdState(enabled) }, onUnlocked = {
            isRewarded = true
            SeekBarLongClickListener(this, false, 5).invoke()
            refreshUi()
        }, kind = 5, host = this)
    }

    /** While an ad runs the unlock button is off; after it the watermark offer is checked again. */
    fun onAdState(enabled: Boolean) {
        binding.unlockButton.isEnabled = enabled
        adShown = !enabled
        @Suppress("UNCHECKED_CAST")
        if (enabled) lifecycleScope.launch(Dispatchers.Main, block = WallpaperWatermarkCheck(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Asks where to set the wallpaper: home screen, lock screen or both. */
    fun onSetClick() {
        val which = intArrayOf(WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK, WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)
        AlertDialog.Builder(this)
            .setItems(resources.getStringArray(R.array.wallpaper_set_targets)) { _, index -> setWallpaper(which[index]) }
            .show()
    }

    /** Sets the loaded wallpaper; the watermark goes on while it is neither unlocked nor bought. */
    fun setWallpaper(which: Int) {
        val bitmap = previewBitmap
        if (bitmap == null || bitmap.isRecycled) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show()
            return
        }
        val addWatermark = hasWatermarkTier(p_2.x()) && !isUnlocked && !isPurchased && !isRewarded
        lifecycleScope.launch(Dispatchers.IO) { wallpaperSetCoroutine(addWatermark, this@WallpaperActivity, bitmap, which) }
        AdEventReporter.logEvent(Bundle().apply { putString("type", applyType().name) }, "A_Wa_Install_Install_onClick")
    }

    /** The full-screen preview; taking the wallpaper there sets it on both screens. */
    fun openPreview() {
        if (!loaded) return
        startActivityForResult(Intent(this, WallpaperPreviewActivity::class.java).putExtra("EXTRA_WALLPAPER", brief), 101)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == RESULT_OK) {
            setWallpaper(WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK)
        }
    }

    companion object {
        @JvmField
        var initMarker = 0

        /** Whether the wallpaper stored under [storageKey] is in the wallpaper folder. */
        @JvmStatic
        fun isDownloaded(activity: WallpaperActivity, storageKey: String): Boolean =
            WallpaperStorage.getWallpaperImage(activity, storageKey).isFile

        /** Shows the wallpaper stored under [storageKey]. */
        @JvmStatic
        suspend fun loadSource(activity: WallpaperActivity, storageKey: String) {
            loadWallpaper(activity, WallpaperStorage.getWallpaperImage(activity, storageKey))
        }

        /** Shows the wallpaper stored under [key]; one that was never downloaded can't be had. */
        @JvmStatic
        suspend fun loadByKey(activity: WallpaperActivity, key: String) {
            val file = WallpaperStorage.getWallpaperImage(activity, key)
            if (file.isFile) {
                loadWallpaper(activity, file)
            } else {
                @Suppress("UNCHECKED_CAST")
                withContext(Dispatchers.Main, WallpaperActivityExitToast(activity, null) as suspend CoroutineScope.() -> Unit)
            }
        }

        /**
         * Decodes [file] at the screen's size and shows it; when it can't be decoded the screen
         * closes with the load-failed toast.
         */
        @JvmStatic
        suspend fun loadWallpaper(activity: WallpaperActivity, file: File?): Any? {
            val size = activity.resources.displayMetrics
            val bitmap = file?.takeIf { it.isFile }?.let {
                runCatching {
                    Glide.with(activity.applicationContext).asBitmap().load(it).submit(size.widthPixels, size.heightPixels).get()
                }.getOrNull() ?: BitmapFactory.decodeFile(it.path)
            }
            if (bitmap == null) {
                @Suppress("UNCHECKED_CAST")
                withContext(Dispatchers.Main, WallpaperActivityFinishCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
                return null
            }
            withContext(Dispatchers.Main) {
                activity.previewBitmap = bitmap
                activity.binding.animationView.visibility = View.GONE
                activity.binding.previewImage.setImageBitmap(bitmap)
            }
            WallpaperResourceCoroutine(activity, activity.binding.setButton)
            return null
        }
    }
}
