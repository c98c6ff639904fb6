package com.live.wallpaper.theme.background.launcher.free.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.download2.WallpaperType
import app.download2.WatermarkRenderer
import app.handlers.InstallIconHintCoroutine
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import iconpack.IconPack
import kotlinx.coroutines.launch
import java.io.File
import remoteconfig.FirebaseRemoteConfigManager

/**
 * The try-install screen of icons. Each queued icon ([icons]) is handed to the launcher as a
 * pinned shortcut (ShortcutManager.requestPinShortcut) with the icon's image (with the watermark
 * when it is to carry one) that opens its app;
 * three seconds after the last request the screen says that it is done (InstallIconHintCoroutine).
 */
class Try2InstallIconActivity : BaseActivity() {

    class Binding(root: View) {
        val iconImage: ImageView = root.findViewById(R.id.tryIconImage)!!
        val progressBar: ProgressBar = root.findViewById(R.id.tryIconProgress)!!
        val statusText: TextView = root.findViewById(R.id.tryIconStatus)!!
        val installButton: TextView = root.findViewById(R.id.tryIconOk)!!
        val closeButton: ImageView = root.findViewById(R.id.tryIconClose)!!
    }

    lateinit var binding: Binding

    /** The icons whose pin request this screen handed to the launcher. */
    val installed = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_try_install_icon)
        binding = Binding(findViewById<View>(android.R.id.content)!!)
        binding.closeButton.setOnClickListener { finish() }
        binding.installButton.setOnClickListener { finish() }
        intent.getStringExtra(EXTRA_FILE)?.let { Glide.with(this).load(File(it)).into(binding.iconImage) }
        lifecycleScope.launch(block = InstallIconHintCoroutine(this))
    }

    /** The queue is done: the progress hides, and the OK button shows when the config allows it. */
    fun showDone() {
        if (isFinishing || isDestroyed) return
        binding.progressBar.visibility = View.GONE
        binding.installButton.visibility =
            if (FirebaseRemoteConfigManager.getInstance().getIconInstallConfig(false).installOK) View.VISIBLE else View.GONE
        binding.statusText.text = getString(R.string.try_install_icon_done, installed.size)
    }

    companion object {
        const val EXTRA_FILE = "extra_icon_file"

        /** The icons waiting for their pin request, in order; [storageKey] names their pack. */
        @JvmField
        val icons = ArrayList<IconPack>()
        @JvmField
        var storageKey = ""
        /** Set to 2 when the settings' icon-to-widget mode is confirmed; nothing reads it. */
        @JvmField
        var launchType = 0

        /** Queues [icon] of the pack [storageKey] (its image is [file]) and opens the screen. */
        @JvmStatic
        fun start(context: Context, icon: IconPack, file: File, storageKey: String) {
            start(context, listOf(icon), file, storageKey)
        }

        /** Queues [queue] of the pack [storageKey] and opens the screen, [file] shown. */
        @JvmStatic
        fun start(context: Context, queue: List<IconPack>, file: File, storageKey: String) {
            icons.addAll(queue)
            this.storageKey = storageKey
            val intent = Intent(context, Try2InstallIconActivity::class.java).putExtra(EXTRA_FILE, file.path)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Hands each queued icon to the launcher as a pinned shortcut. Returns 0 when the queue
         * was handed over, 1 when the launcher can't pin shortcuts (the screen then closes).
         */
        @JvmStatic
        fun processIcons(activity: Try2InstallIconActivity): Int {
            val manager = activity.getSystemService(ShortcutManager::class.java)
            if (manager == null || !manager.isRequestPinShortcutSupported) {
                icons.clear()
                Toast.makeText(activity, R.string.try_install_icon_unsupported, Toast.LENGTH_LONG).show()
                activity.finish()
                return 1
            }
            while (icons.isNotEmpty()) {
                val icon = icons.removeAt(0)
                val image = icon.getIconFile(activity, storageKey)?.let { BitmapFactory.decodeFile(it.path) } ?: continue
                val bitmap = if (icon.applyWatermarkOnInstall) WatermarkRenderer.applyWatermark(activity, image, R.drawable.icon_install_mark, WallpaperType.ICON) else image
                val launch = activity.packageManager.getLaunchIntentForPackage(icon.pkgName) ?: continue
                val label = icon.getAppName(activity).ifEmpty { icon.icon }
                val info = ShortcutInfo.Builder(activity, "icon_${storageKey}_${icon.pkgName}")
                    .setShortLabel(label)
                    .setIcon(Icon.createWithBitmap(bitmap))
                    .setIntent(launch)
                    .build()
                if (manager.requestPinShortcut(info, null)) activity.installed += icon.icon
            }
            return 0
        }
    }
}
