package com.live.wallpaper.theme.background.launcher.free.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ads3.AdEventReporter
import app.download2.WallpaperStorage
import app.handlers.ThemeActivityEnableCoroutine
import app.handlers.ThemeButtonClickListener
import app.handlers.favoriteLoadCoroutine
import app.handlers.themeStorageKeyCoroutine
import app.result.SourceType
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.launch
import prefs.PrefsHelper
import viewmodel.FavoriteViewModel

/**
 * The detail screen of one theme (or icon pack): its preview and name, the download of its
 * package (a zip, unpacked into WallpaperStorage's theme folder under the storage key) and, once
 * it is here, the install that makes it the applied theme (its wallpaper, when the package has
 * one). Also the info dialog and the favourite button.
 *
 * Extras (BaseSourceFragment.openTheme, the home cards): "EXTRA_THEME", the theme's SourceBrief;
 * "EXTRA_TYPE", the name of its SourceType (THEME, BIG_THEME or ICON).
 */
class ThemeActivity : BaseActivity() {

    /** The views the screen's handlers use: logger is the download button's text, scope its icon. */
    class Binding(root: View) {
        val backButton: ImageView = root.findViewById(R.id.themeBack)!!
        val previewImage: ImageView = root.findViewById(R.id.themePreview)!!
        val nameText: TextView = root.findViewById(R.id.themeName)!!
        val lazyDispatcher: ImageView = root.findViewById(R.id.themeInfo)!!
        val favoriteButton: ImageView = root.findViewById(R.id.themeFavorite)!!
        val actionButton: View = root.findViewById(R.id.themeAction)!!
        val logger: TextView = root.findViewById(R.id.themeActionText)!!
        val scope: ImageView = root.findViewById(R.id.themeActionIcon)!!
    }

    lateinit var binding: Binding
    lateinit var theme: SourceBrief
    lateinit var favoriteModel: FavoriteViewModel
    var sourceType: SourceType = SourceType.THEME

    /** Event names of this screen start with it (icon packs have their own). */
    val eventPrefix: String get() = if (sourceType == SourceType.ICON) "A_I_Download" else "A_T_Download"

    /** False while the download button is busy (a download or unpack runs). */
    var enabled = false
    /** True while the package downloads or unpacks. */
    var downloading = false
    /** True once the package is unpacked in the theme folder. */
    var downloaded = false

    var favorite: FavoriteResEntity? = null
    val favorited: Boolean get() = favorite != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val brief = intent?.getSerializableExtra("EXTRA_THEME") as? SourceBrief
        if (brief == null) {
            finish()
            return
        }
        theme = brief
        sourceType = intent?.getStringExtra("EXTRA_TYPE")
            ?.let { name -> SourceType.values().firstOrNull { it.name == name } } ?: SourceType.THEME
        setContentView(R.layout.activity_theme)
        binding = Binding(findViewById<View>(android.R.id.content)!!)
        favoriteModel = ViewModelProvider(this)[FavoriteViewModel::class.java]

        binding.nameText.text = brief.name
        brief.preview?.takeIf { it.isNotEmpty() }?.let { Glide.with(this).load(it).into(binding.previewImage) }
        binding.backButton.setOnClickListener(ThemeButtonClickListener(this, 0))
        binding.actionButton.setOnClickListener(ThemeButtonClickListener(this, 1))
        binding.lazyDispatcher.setOnClickListener(ThemeButtonClickListener(this, 2))
        binding.favoriteButton.setOnClickListener(ThemeButtonClickListener(this, 3))
        favoriteModel.favorite.observe(this) {
            favorite = it
            binding.favoriteButton.isSelected = it != null
        }
        lifecycleScope.launch { loadData(this@ThemeActivity) }
        AdEventReporter.logAdEvent("${eventPrefix}_Show")
    }

    /** Shows the download state: the install button once the package is here, else the download button. */
    fun refresh() {
        downloading = false
        downloaded = hasLocalSource(this, theme.storageKey)
        ThemeActivityEnableCoroutine(this)
        binding.logger.setText(if (downloaded) R.string.theme_install else R.string.theme_download)
        binding.scope.setImageResource(if (downloaded) R.drawable.theme_install_icon else R.drawable.theme_download_icon)
    }

    /**
     * Applies the downloaded theme: it becomes the applied theme, and its install sheet opens. An
     * icon pack opens its install screen instead.
     */
    fun installTheme() {
        if (sourceType == SourceType.ICON) {
            IconInstallActivity.start(this, theme)
            return
        }
        // A slide preview that led here closes.
        b9.ThemeAppliedEvent.applied.value = true
        lifecycleScope.launch {
            themeStorageKeyCoroutine(this@ThemeActivity)
            // Its wallpapers, icons and widgets are installed from the install sheet.
            ThemeInstallActivity.start(this@ThemeActivity, theme)
        }
    }

    companion object {
        /** The storage key of the applied theme, in the preferences "ad_mediation_prefs". */
        const val PREF_KEY_APPLY = "PREF_KEY_THEME_APPLY"

        /** Reads the favourite state, then shows whether the package is already here. */
        @JvmStatic
        suspend fun loadData(activity: ThemeActivity) {
            favoriteLoadCoroutine(activity)
            activity.refresh()
        }

        /** Whether the theme's package is unpacked in the theme folder. */
        @JvmStatic
        fun hasLocalSource(context: Context, storageKey: String): Boolean =
            WallpaperStorage.getThemeAsset(context, storageKey, "").isDirectory

        /** Makes the theme under [storageKey] the applied one. */
        @JvmStatic
        fun saveStorageKey(context: Context, storageKey: String) {
            PrefsHelper.put(PREF_KEY_APPLY, storageKey, PrefsHelper.getPrefs("ad_mediation_prefs"))
        }

        /** Whether the theme just unpacked under [storageKey] is in place with its files. */
        @JvmStatic
        fun installTheme(context: Context, storageKey: String): Boolean =
            WallpaperStorage.getThemeAsset(context, storageKey, "").list()?.isNotEmpty() == true
    }
}
