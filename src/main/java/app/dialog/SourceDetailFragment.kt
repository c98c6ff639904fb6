package app.dialog

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ads3.AdEventReporter
import app.download2.WallpaperStorage
import app.result.SourceType
import app.widget.WidgetUtils
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.FavoriteResEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import viewmodel.FavoriteViewModel

/**
 * The detail sheet of a widget card (BaseSourceFragment.openWidgetCard: a widget not downloaded
 * yet, or a countdown widget): the widget's name, its preview in the size picked on the
 * Small / Medium / Large tabs (sizes 1, 2, 3), the favourite button, and the action: a widget whose
 * folder is in the widget storage is added at that size (WidgetUtils.startAddWidget); one that is
 * not is first downloaded (loadSource) and unpacked (checkSource). [subscribed] hides the banner;
 * [entryOf] gives the list entry reported with the add event; [fromMyWidgets] names the event after
 * the my-widgets list. [tablet] narrows the sheet.
 */
class SourceDetailFragment(private val host: Context, private val tablet: Boolean) : BaseDialog(host) {

    class Binding(
        val title: TextView,
        val previewImage: ImageView,
        val favoriteIcon: ImageView,
        val actionText: TextView,
        val sizeTabs: List<TextView>,
        val adBanner: AdNewMediumBannerView,
    )

    lateinit var binding: Binding
    var sourceBrief: SourceBrief? = null
    var subscribed = false
    var entryOf: (SourceType) -> Int = { 0 }
    var fromMyWidgets = false

    val lifecycleOwner: LifecycleOwner get() = host as LifecycleOwner

    /** The screen the sheet shows over. */
    fun requireActivity(): Context = host
    val favoriteModel = FavoriteViewModel(host.applicationContext as Application)
    var favoriteEntity: FavoriteResEntity? = null
    var isFavorite = false

    /** Set once the sheet closed: what its load still reports changes nothing. */
    var isDone = false
    var size = 1
        private set
    var downloading = false
    var downloaded = false
    var progress = 0

    private lateinit var root: View

    private val brief get() = sourceBrief!!
    private val folder get() = WallpaperStorage.getWidgetResource(context, brief.storageKey).path
    private val zipPath get() = File(WallpaperStorage.getWidgetDir(context), "${brief.storageKey}.zip").path

    override fun setupLayout(context: Context) {
        root = layoutInflater.inflate(R.layout.dialog_widget_edit, null, false)
        setContentView(root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Binding(
            root.findViewById(R.id.widget_edit_title)!!,
            root.findViewById(R.id.widget_edit_preview)!!,
            root.findViewById(R.id.widget_edit_favorite)!!,
            root.findViewById(R.id.widget_edit_action)!!,
            listOf(R.id.widget_edit_small, R.id.widget_edit_medium, R.id.widget_edit_large).map { root.findViewById<TextView>(it)!! },
            root.findViewById(R.id.widget_edit_banner)!!,
        )
        if (tablet) {
            val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480f, context.resources.displayMetrics).toInt()
            window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.title.text = brief.name
        root.findViewById<View>(R.id.widget_edit_close)!!.setOnClickListener { dismiss() }
        binding.sizeTabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectSize(index + 1) } }
        binding.actionText.setOnClickListener { onAction() }
        binding.adBanner.setAdEnabled(!subscribed)
        selectSize(size)
        favoriteModel.favorite.observe(lifecycleOwner) { entity ->
            if (isDone) return@observe
            // the last kind of app.config.search.ConfigSearchObserver: the favourite state; a favourite
            // stored for another package of the resource is stored again.
            favoriteEntity = entity
            isFavorite = entity != null
            binding.favoriteIcon.isSelected = isFavorite
            if (isFavorite && entity?.storageKey != sourceBrief?.storageKey) {
                lifecycleOwner.lifecycleScope.launch { favoriteBrief() }
            }
        }
        binding.favoriteIcon.setOnClickListener {
            lifecycleOwner.lifecycleScope.launch { if (isFavorite) removeFavorite() else addFavorite() }
        }
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            favoriteModel.load(context, brief)
            permissionCheck(folder)
            launch(Dispatchers.Main) { updateToProgressBtn() }
        }
    }

    /** The tab of [newSize] is selected and the preview of that size shown. */
    fun selectSize(newSize: Int) {
        size = newSize
        binding.sizeTabs.forEachIndexed { index, tab -> tab.isSelected = index + 1 == newSize }
        val preview = when (newSize) {
            1 -> brief.previewSmall
            3 -> brief.previewLarger
            else -> null
        } ?: brief.preview
        Glide.with(context).load(preview).into(binding.previewImage)
    }

    /** Whether the widget's folder is in place at [path]; the answer is kept in [downloaded]. */
    fun checkFavorite(path: String): Boolean {
        val dir = File(path)
        downloaded = dir.isDirectory && !dir.list().isNullOrEmpty()
        return downloaded
    }

    /** The action button: the download's progress while it runs, else the add action. */
    fun updateToProgressBtn() {
        if (isDone) return
        if (downloaded) downloading = false
        binding.actionText.text = if (downloading) {
            context.getString(R.string.widget_edit_downloading, progress.coerceAtLeast(0))
        } else {
            context.getString(R.string.widget_edit_add)
        }
    }

    /** Downloads the widget's package; a package that was just loaded and could not be unpacked ends the load. */
    fun startToLoadSource() {
        if (isDone) return
        if (downloading) {
            onLoadFailed()
            return
        }
        val url = brief.packageUrl
        if (url.isNullOrEmpty()) {
            onLoadFailed()
            return
        }
        downloading = true
        progress = 0
        lifecycleOwner.lifecycleScope.launch { loadSource(folder, url, zipPath, brief) }
    }

    fun onLoadFailed() {
        downloading = false
        if (isDone) return
        updateToProgressBtn()
        Toast.makeText(context, R.string.widget_edit_failed, Toast.LENGTH_SHORT).show()
    }

    private fun onAction() {
        if (downloading) return
        val bundle = Bundle()
        bundle.putString("key", brief.key)
        bundle.putInt("size", size)
        bundle.putInt("entry", entryOf(SourceType.WIDGET))
        AdEventReporter.logEvent(bundle, if (fromMyWidgets) "A_MyWidget_Preview_Add_onClick" else "A_Wi_Preview_Add_onClick")
        if (checkFavorite(folder)) {
            dismiss()
            WidgetUtils.startAddWidget(host, MyWidgetEntity(brief.storageKey, -1, size, brief.widgetType), true, false, false)
        } else {
            startToLoadSource()
        }
    }

    override fun onStop() {
        super.onStop()
        isDone = true
        favoriteModel.favorite.removeObservers(lifecycleOwner)
        binding.adBanner.release()
    }
}
