package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import app.ads.AdManager
import app.dialog.EnableDialog
import app.download2.WallpaperStorage
import app.handlers.DiyControlFlowCollector
import app.handlers.ImageResultHandler
import app.handlers.DiyPreviewClickListener
import app.pet.PetViewModelFactory
import app.result.SourceType
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import config.ConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.PrefsHelper
import theme.NotificationPermission
import viewmodel.ResourceViewModel
import java.io.File

/**
 * The preview of one saved DIY control center (extra "extra_control_diy_key"): its picture over a
 * blurred copy, apply (with the watermark until an ad takes it away), the ad unlock, the editor,
 * the permissions, VIP and the user's themes (DiyPreviewClickListener). A DIY control saved in the
 * editor meanwhile takes this one's place (DiyControlFlowCollector).
 */
class DiyControlPreviewActivity : BaseActivity() {

    class Binding(root: View) {
        /** The blurred picture behind the preview. */
        val previewImage: ImageView = root.requireViewById(R.id.diy_preview_backdrop)
        val panel: ImageView = root.requireViewById(R.id.diy_preview_panel)
        val animationView: View = root.requireViewById(R.id.diy_preview_loading)
        /** The swipe-down guide shown once the DIY control is applied. */
        val pag: View = root.requireViewById(R.id.diy_preview_pag)
        /** The apply button. */
        val e: View = root.requireViewById(R.id.diy_preview_apply)
        val unlockButton: View = root.requireViewById(R.id.diy_preview_unlock)
    }

    lateinit var binding: Binding
    lateinit var control: SourceBrief
    lateinit var resourceViewModel: ResourceViewModel
    val launchSource = "control_diy_unlock"
    /** The watermark was taken away by an ad. */
    var unlocked = false
    private val watermarkKey get() = "Watermark/" + control.key

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diy_control_preview)
        binding = Binding(requireViewById(android.R.id.content))
        resourceViewModel = ViewModelProvider(this, PetViewModelFactory(application, 5))[ResourceViewModel::class.java]
        requireViewById<View>(R.id.diy_preview_back).setOnClickListener { finish() }
        requireViewById<View>(R.id.diy_preview_vip).setOnClickListener(DiyPreviewClickListener(this, 0))
        requireViewById<View>(R.id.diy_preview_permissions).setOnClickListener(DiyPreviewClickListener(this, 1))
        requireViewById<View>(R.id.diy_preview_mine).setOnClickListener(DiyPreviewClickListener(this, 2))
        binding.e.setOnClickListener(DiyPreviewClickListener(this, 3))
        binding.unlockButton.setOnClickListener(DiyPreviewClickListener(this, 4))
        requireViewById<View>(R.id.diy_preview_edit).setOnClickListener(DiyPreviewClickListener(this, 5))
        binding.pag.setOnClickListener(DiyPreviewClickListener(this, 6))
        showControl(intent.getStringExtra("extra_control_diy_key").orEmpty())
        lifecycleScope.launch { DiyControlFlowCollector(this@DiyControlPreviewActivity) }
    }

    /** Shows the DIY control saved under [key] and whether its watermark was taken away. */
    fun showControl(key: String) {
        control = SourceBrief(WallpaperStorage.getControlDiyFile(this, key), SourceType.DIY_CONTROL)
        binding.animationView.visibility = View.VISIBLE
        val picture = File(control.thumb.orEmpty())
        Glide.with(this).load(picture).into(binding.panel)
        Glide.with(this).asBitmap().load(picture).into(ImageResultHandler(this, 3) as Target<Bitmap>)
        lifecycleScope.launch {
            unlocked = withContext(Dispatchers.IO) { resourceViewModel.isUnlocked(watermarkKey) }
            binding.unlockButton.visibility = if (unlocked) View.GONE else View.VISIBLE
        }
    }

    fun setClickEnable(enabled: Boolean) {
        binding.e.isEnabled = enabled
        binding.unlockButton.isEnabled = enabled
    }

    /** Applies the DIY control once the control center may run, with the watermark unless unlocked. */
    fun applyControl() {
        if (!NotificationPermission.isNotificationGranted(this)) {
            val dialog = EnableDialog(this)
            dialog.onConfirm = { startActivity(Intent(this, ControlPermissionsActivity::class.java)) }
            dialog.show()
            return
        }
        val watermarked = !unlocked
        PrefsHelper.put("PREF_KEY_CENTER_CONTROL_APPLY_WATERMARKED", watermarked, PrefsHelper.getPrefs("ad_mediation_prefs"))
        NotificationPermission.markApplied(this, control.key.orEmpty(), true)
        Analytics.logIntent(intent, SourceType.DIY_CONTROL, null, control.key)
        ConfigManager.settings().showApplyResult(this, SourceType.DIY_CONTROL, watermarked)
        binding.pag.visibility = View.VISIBLE
    }

    /** Takes the watermark away by a rewarded ad; then applies when [apply]. */
    fun unlock(apply: Boolean) {
        AdManager.unlockWithAd(this, resourceViewModel, watermarkKey, launchSource, { setClickEnable(it) }, {
            unlocked = true
            binding.unlockButton.visibility = View.GONE
            if (apply) applyControl()
        }, kind = 1, host = this)
    }
}
