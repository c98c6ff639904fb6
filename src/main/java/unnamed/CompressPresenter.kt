package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.live.wallpaper.theme.background.launcher.free.activity.CleanupCompressActivity
import com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.R
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The views of the compare screen that its presenter drives. */
class CompressViews(
    @JvmField val root: View,
    val btnBack: ImageView,
    val btnDelete: ImageView,
    val tabSource: TextView,
    val tabResult: TextView,
    val resultScroll: NestedScrollView,
    val sourceScroll: NestedScrollView,
    val loadingGroup: Group,
    val loadingMessage: TextView,
    val sourcePhoto: MediaCardController,
    val sourceVideo: MediaCardController,
    val resultPhoto: MediaCardController,
    val resultVideo: MediaCardController,
    val bottomPanel: BottomPanelBinding,
    val selectedColor: Int,
    val unselectedColor: Int,
    val sectionImage: String,
    val sectionVideos: String,
)

/** A finished compression: the originals that got a smaller copy, the copies, the bytes saved. */
class CompressResult(
    val originals: Map<File, Long>,
    val photos: Map<File, Long>,
    val videos: Map<File, Long>,
    val savedBytes: Long,
)

/** The compression that finished last and that no compare screen has shown yet. */
object CompressResults {
    @JvmField
    var pending: CompressResult? = null
}

/** The media lists of the compress screens: "compress_{source,result}_{photo,video}" → files and sizes. */
object SharedMediaStore {
    @JvmField
    val entries = HashMap<String, Map<File, Long>>()

    fun get(key: String): Map<File, Long> = entries[key].orEmpty()
}

/**
 * The compare screen: the source tab shows the photos and videos the scan found, and its bottom
 * panel starts the compression; the result tab shows the smaller copies, and its delete button
 * deletes the originals that have one.
 */
class CompressPresenter(
    @JvmField val activity: CleanupCompressActivity,
    @JvmField val views: CompressViews,
    @JvmField val router: CleanupRouter,
) {
    @JvmField
    var refreshJob: Job? = null

    @JvmField
    val cards = arrayListOf(views.sourcePhoto, views.sourceVideo, views.resultPhoto, views.resultVideo)

    /** The source cards are loaded on the next resume. */
    @JvmField
    var needsRefresh = true

    private var result: CompressResult? = null
    private var showingResult = false

    init {
        views.tabSource.setOnClickListener { selectTab(false) }
        views.tabResult.setOnClickListener { selectTab(true) }
        views.bottomPanel.actionButton.setOnClickListener { router.openCompressProgress() }
        views.btnDelete.setOnClickListener { deleteOriginals() }
        selectTab(false)
    }

    /** Loads what the scan found into the source cards. */
    suspend fun refresh() {
        views.loadingGroup.visibility = View.VISIBLE
        val media = withContext(Dispatchers.IO) { ScanCache.snapshot().filterKeys { it.isFile } }
        SharedMediaStore.entries[SOURCE_PHOTO] = media.filterKeys(CleanupUtils::isImage)
        SharedMediaStore.entries[SOURCE_VIDEO] = media.filterKeys(CleanupUtils::isVideo)
        views.loadingGroup.visibility = View.GONE
        needsRefresh = false
        bindCards()
    }

    fun showResult(result: CompressResult) {
        this.result = result
        SharedMediaStore.entries[RESULT_PHOTO] = result.photos
        SharedMediaStore.entries[RESULT_VIDEO] = result.videos
        bindCards()
        selectTab(true)
    }

    private fun bindCards() {
        val scope = activity.lifecycleScope
        views.sourcePhoto.bind(scope, views.sectionImage, SharedMediaStore.get(SOURCE_PHOTO))
        views.sourceVideo.bind(scope, views.sectionVideos, SharedMediaStore.get(SOURCE_VIDEO))
        views.resultPhoto.bind(scope, views.sectionImage, SharedMediaStore.get(RESULT_PHOTO))
        views.resultVideo.bind(scope, views.sectionVideos, SharedMediaStore.get(RESULT_VIDEO))
        val sources = SharedMediaStore.get(SOURCE_PHOTO) + SharedMediaStore.get(SOURCE_VIDEO)
        views.bottomPanel.summary.text = activity.getString(R.string.cleanup_media_summary, sources.size, SizeFormatter.format(sources.values.sum()))
        views.bottomPanel.actionButton.isEnabled = sources.isNotEmpty()
        selectTab(showingResult)
    }

    private fun selectTab(showResult: Boolean) {
        showingResult = showResult
        views.sourceScroll.visibility = if (showResult) View.GONE else View.VISIBLE
        views.bottomPanel.root.visibility = views.sourceScroll.visibility
        views.resultScroll.visibility = if (showResult) View.VISIBLE else View.GONE
        views.tabSource.setTextColor(if (showResult) views.unselectedColor else views.selectedColor)
        views.tabResult.setTextColor(if (showResult) views.selectedColor else views.unselectedColor)
        val deletable = result?.originals?.isNotEmpty() == true
        views.btnDelete.visibility = if (showResult && deletable) View.VISIBLE else View.GONE
    }

    /** Deletes the originals whose smaller copies are kept, then reloads the source cards. */
    private fun deleteOriginals() {
        val result = result ?: return
        activity.lifecycleScope.launch {
            val deleted = withContext(Dispatchers.IO) { result.originals.filterKeys { it.delete() || !it.exists() } }
            ScanManager.forget(deleted.keys)
            this@CompressPresenter.result = CompressResult(result.originals - deleted.keys, result.photos, result.videos, result.savedBytes)
            Toast.makeText(activity, activity.getString(R.string.cleanup_originals_deleted, deleted.size, SizeFormatter.format(deleted.values.sum())), Toast.LENGTH_SHORT).show()
            refresh()
        }
    }

    companion object {
        const val SOURCE_PHOTO = "compress_source_photo"
        const val SOURCE_VIDEO = "compress_source_video"
        const val RESULT_PHOTO = "compress_result_photo"
        const val RESULT_VIDEO = "compress_result_video"
    }
}

/** The compare screen's reload of its source cards. ([completion], [kind]: the callers' lambda form.) */
class CompressRefreshTask(private val presenter: CompressPresenter, completion: Continuation<*>?, kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = presenter.refresh()
}

/** Shows a finished compression once the compare screen is laid out (kind 7). */
class DeferredAction(
    private val activity: CleanupCompressActivity,
    private val router: CleanupRouter,
    private val result: CompressResult,
    kind: Int,
) : Runnable {
    override fun run() {
        if (!activity.isFinishing) router.showCompressResult(result)
    }
}
