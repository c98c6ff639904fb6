package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ads.PipAdDelegate
import app.download2.WallpaperStorage
import app.dialog.EnableDialog
import app.handlers.ControlDownloadClickListener
import app.handlers.ControlDownloadObserver
import app.handlers.ControlEnableCallback
import app.handlers.controlDownloadUiTask
import billing.BillingState
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.NotificationPermission
import viewmodel.FavoriteViewModel

/**
 * The detail screen of one control center: its preview and name, the download (a zip, unpacked
 * into WallpaperStorage's control folder under the storage key) and, once downloaded, the install
 * that makes it the applied control center. Also the info dialog, the favourite button and the
 * medium banner (hidden for premium users).
 *
 * Extra "EXTRA_CONTROL": the SourceBrief of the control center (BaseSourceFragment.openControlDownload).
 */
class ControlDownloadActivity : BaseActivity() {

    /** The views the screen's handlers use. */
    class Binding(root: View) {
        val backButton = root.findViewById<ImageView>(R.id.controlBack)!!
        val previewImage = root.findViewById<ImageView>(R.id.controlPreview)!!
        val nameText = root.findViewById<TextView>(R.id.controlName)!!
        val infoButton = root.findViewById<ImageView>(R.id.infoButton)!!
        val favoriteButton = root.findViewById<ImageView>(R.id.favoriteButton)!!
        val actionButton = root.findViewById<TextView>(R.id.actionButton)!!
        val downloadIcon = root.findViewById<ImageView>(R.id.downloadIcon)!!
        val progressText = root.findViewById<TextView>(R.id.progressText)!!
        val apply = root.findViewById<TextView>(R.id.apply)!!
        val adLayout = root.findViewById<RelativeLayout>(R.id.adLayout)!!
        val bannerAd = root.findViewById<AdNewMediumBannerView>(R.id.bannerAd)!!
    }

    lateinit var binding: Binding
    lateinit var control: SourceBrief
    lateinit var favoriteModel: FavoriteViewModel
    lateinit var pipAdDelegate: PipAdDelegate

    /** True while the package downloads or unpacks. */
    var isDownloading = false
    /** True once the package is unpacked and its key saved. */
    var downloadFinished = false
    val isDownloaded get() = downloadFinished
    val isBusy get() = isDownloading

    var isFavorite = false
    var favoriteEntity: FavoriteResEntity? = null
    val favoriteRes get() = favoriteEntity
    var adRemoved = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val brief = intent?.getSerializableExtra("EXTRA_CONTROL") as? SourceBrief
        if (brief == null) {
            finish()
            return
        }
        control = brief
        setContentView(R.layout.activity_control_download)
        binding = Binding(findViewById<View>(android.R.id.content)!!)
        favoriteModel = ViewModelProvider(this)[FavoriteViewModel::class.java]
        pipAdDelegate = PipAdDelegate(this)

        binding.nameText.text = brief.name
        brief.preview?.let { Glide.with(this).load(it).into(binding.previewImage) }
        binding.backButton.setOnClickListener(ControlDownloadClickListener(this, 0))
        binding.actionButton.setOnClickListener(ControlDownloadClickListener(this, 1))
        binding.apply.setOnClickListener(ControlDownloadClickListener(this, 1))
        binding.infoButton.setOnClickListener(ControlDownloadClickListener(this, 2))
        binding.favoriteButton.setOnClickListener(ControlDownloadClickListener(this, 3))
        lifecycle.addObserver(binding.bannerAd)

        val adObserver = ControlDownloadObserver(this, 0)
        BillingState.vipState.observe(this) { adObserver(it) }
        val favoriteObserver = ControlDownloadObserver(this, 1)
        favoriteModel.favorite.observe(this) { favoriteObserver(it) }
        lifecycleScope.launch { loadData(brief) }
    }

    /** Reads the favourite state and whether the package is already here, then shows it. */
    private suspend fun loadData(brief: SourceBrief) {
        favoriteModel.load(this, brief)
        val downloaded = withContext(Dispatchers.IO) { isAlreadyDownloaded(this@ControlDownloadActivity, brief.storageKey) }
        if (downloaded) refresh()
    }

    /** Shows the download state: the install button once the package is here, else the download button. */
    fun refresh() {
        isDownloading = false
        if (isAlreadyDownloaded(this, control.storageKey)) {
            lifecycleScope.launch { controlDownloadUiTask(this@ControlDownloadActivity) }
        } else {
            binding.progressText.setText(R.string.control_download)
            binding.progressText.isEnabled = true
            binding.downloadIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Applies this control center and switches it on, as ControlActivity's apply does; without the
     * permissions the enable dialog leads to them first.
     */
    fun install() {
        if (!NotificationPermission.isNotificationGranted(this)) {
            EnableDialog(this).apply { onConfirm = ControlEnableCallback(this@ControlDownloadActivity, 0) }.show()
            return
        }
        NotificationPermission.markApplied(this, control.storageKey, true)
        Toast.makeText(this, R.string.applied_successful, Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val PREF_KEY_APPLY = "PREF_KEY_CENTER_CONTROL_APPLY"
        private const val PREFS = "control_download"

        /** Records the control center under [storageKey] as downloaded; false when the record can't be written. */
        @JvmStatic
        fun saveStorageKey(context: Context, storageKey: String): Boolean =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(storageKey, true).commit()

        /** Whether the package under [storageKey] was recorded as downloaded and its folder is still there. */
        @JvmStatic
        fun isAlreadyDownloaded(context: Context, storageKey: String): Boolean =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(storageKey, false) &&
                WallpaperStorage.getControlResource(context, storageKey).isDirectory
    }
}
