package widgetdialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.ads3.AdEventReporter
import app.dialog.BaseDialog
import app.download2.AiLockDialogListener
import app.download2.FetchManager
import app.download2.WallpaperStorage
import app.result.SourceType
import app.widget.WidgetUtils
import com.ad.mediation.sdk.ui.AdNewMediumBannerView
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.MyWidgetEntity
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The sheet a widget card opens (BaseSourceFragment.openWidgetCard for a widget not downloaded yet
 * or a countdown widget, type 9; the my-widgets list for type 9). It shows the widget's preview in
 * the size picked on its tabs (small 1, medium 2, large 3). Its action adds the widget at that size
 * through WidgetUtils.startAddWidget (type 9 goes on to the image editor there); a widget whose
 * folder is missing is first downloaded (FetchManager) and unpacked into the widget folder.
 * [subscribed] hides the banner; [entryOf] gives the list entry reported with the add event;
 * [fromMyWidgets] names the event after the my-widgets list.
 */
class WidgetEditDialog(
    context: Context,
    val brief: SourceBrief,
    private val subscribed: Boolean,
    private val entryOf: (SourceType) -> Int,
    private val fromMyWidgets: Boolean,
) : BaseDialog(context), AiLockDialogListener {

    private lateinit var root: View
    lateinit var previewImage: ImageView
    lateinit var actionText: TextView
    lateinit var sizeTabs: List<TextView>
    private lateinit var adBanner: AdNewMediumBannerView

    /** 1 small, 2 medium, 3 large: the providers' sizes (WidgetUtils.getProviderClass). */
    var size = 1
        private set
    var downloading = false
        private set
    private val scope = MainScope()

    override fun setupLayout(context: Context) {
        root = layoutInflater.inflate(R.layout.dialog_widget_edit, null, false)
        setContentView(root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        previewImage = root.findViewById<ImageView>(R.id.widget_edit_preview)!!
        actionText = root.findViewById<TextView>(R.id.widget_edit_action)!!
        adBanner = root.findViewById<AdNewMediumBannerView>(R.id.widget_edit_banner)!!
        sizeTabs = listOf(R.id.widget_edit_small, R.id.widget_edit_medium, R.id.widget_edit_large)
            .map { root.findViewById<TextView>(it)!! }
        root.findViewById<TextView>(R.id.widget_edit_title)!!.text = brief.name
        root.findViewById<View>(R.id.widget_edit_close)!!.setOnClickListener { dismiss() }
        sizeTabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectSize(index + 1) } }
        actionText.setOnClickListener { onAction() }
        adBanner.setAdEnabled(!subscribed)
        selectSize(size)
    }

    /** The tab of [newSize] is selected and the preview of that size shown. */
    fun selectSize(newSize: Int) {
        size = newSize
        sizeTabs.forEachIndexed { index, tab -> tab.isSelected = index + 1 == newSize }
        val preview = when (newSize) {
            1 -> brief.previewSmall
            3 -> brief.previewLarger
            else -> null
        } ?: brief.preview
        Glide.with(context).load(preview).into(previewImage)
    }

    private fun onAction() {
        if (downloading) return
        val bundle = Bundle()
        bundle.putString("key", brief.key)
        bundle.putInt("size", size)
        bundle.putInt("entry", entryOf(SourceType.WIDGET))
        AdEventReporter.logEvent(bundle, if (fromMyWidgets) "A_MyWidget_Preview_Add_onClick" else "A_Wi_Preview_Add_onClick")
        val dir = WallpaperStorage.getWidgetResource(context, brief.storageKey)
        if (dir.exists() && dir.isDirectory) {
            addWidget()
            return
        }
        val url = brief.packageUrl
        if (url.isNullOrEmpty()) {
            onDownloadFailed(brief.storageKey, "no package")
            return
        }
        downloading = true
        actionText.text = context.getString(R.string.widget_edit_downloading, 0)
        scope.launch {
            FetchManager.enqueueDownload(context.applicationContext, brief.storageKey, url, zipFile().path, this@WidgetEditDialog)
        }
    }

    private fun zipFile() = File(WallpaperStorage.getWidgetDir(context), "${brief.storageKey}.zip")

    private fun addWidget() {
        dismiss()
        val entity = MyWidgetEntity(brief.storageKey, 0, size, brief.widgetType)
        WidgetUtils.startAddWidget(context, entity, true, false, false)
    }

    override fun onDownloadProgress(progress: Int, taskId: String) {
        if (downloading) actionText.text = context.getString(R.string.widget_edit_downloading, progress)
    }

    override fun onDownloadCompleted(taskId: String) {
        scope.launch {
            val zip = zipFile()
            val unpacked = withContext(Dispatchers.IO) {
                WallpaperStorage.unpackZip(zip.path, WallpaperStorage.getWidgetDir(context), brief.storageKey)
                    .also { zip.delete() }
            }
            downloading = false
            if (unpacked) addWidget() else onDownloadFailed(taskId, "unpack")
        }
    }

    override fun onDownloadFailed(taskId: String, error: String) {
        downloading = false
        actionText.setText(R.string.widget_edit_add)
        Toast.makeText(context, R.string.widget_edit_failed, Toast.LENGTH_SHORT).show()
    }

    override fun onStop() {
        super.onStop()
        scope.cancel()
        adBanner.release()
    }
}
