package unnamed

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.live.wallpaper.theme.background.launcher.free.activity.CleanupBigFileDeleteActivity
import com.live.wallpaper.theme.background.launcher.free.view.GradientTextView
import com.monti.lib.pag.PagAnimationView
import com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.libpag.PAGView

/** The views of the delete screen that its presenter drives. */
class BigFileDeleteViews(
    val root: View,
    val btnBack: ImageView,
    statusPag: PagAnimationView,
    deletingTextPag: PagAnimationView,
    val sizeText: TextView,
    val resultImage: ImageView,
    val resultMessage: TextView,
    val btnRetry: TextView,
    val promoCards: LinearLayout,
    val gradient: TextGradient?,
) {
    @JvmField
    val statusAnimation: View = statusPag

    @JvmField
    val textAnimation: View = deletingTextPag
}

/** The delete screen's view model. */
class BigFileDeleteViewModel : ViewModel()

/** What the running deletion reports: bytes freed so far, and, once [done], the files it could not delete. */
object DeleteEvents {
    class Update(val generation: Int, val freedBytes: Long, val done: Boolean, val failed: List<File>)

    @JvmField
    val updates = MutableLiveData<Update?>()
}

/**
 * The delete screen: deletes the files it was handed while the freed size counts up, then shows
 * the result (with a retry for files that could not be deleted) and the promo cards.
 */
class BigFileDeletePresenter(
    private val activity: CleanupBigFileDeleteActivity,
    @JvmField val views: BigFileDeleteViews,
    private val router: CleanupRouter,
) {
    /** Numbers each deletion run; updates of an older run are ignored. */
    @JvmField
    var generation = 0

    @JvmField
    var loadJob: kotlinx.coroutines.Job? = null

    @JvmField
    var deleteJob: kotlinx.coroutines.Job? = null

    @JvmField
    var progressAnimator: ValueAnimator? = null

    @JvmField
    var pagListener: PagPlaybackListener? = null

    /** Bytes freed by the runs before the current one. */
    private var freedBefore = 0L
    private var shownBytes = 0f
    private var failed: List<File> = emptyList()

    init {
        (views.sizeText as? GradientTextView)?.gradient = views.gradient
        DeleteEvents.updates.value = null
        views.btnRetry.setOnClickListener { start(failed) }
        val paths = activity.intent.getStringArrayListExtra(CleanupRouter.EXTRA_PATHS).orEmpty()
        start(paths.map(::File))
    }

    private fun start(files: List<File>) {
        val run = ++generation
        val status = views.statusAnimation as PagAnimationView
        val text = views.textAnimation as PagAnimationView
        listOf(status, text, views.sizeText).forEach { it.visibility = View.VISIBLE }
        listOf(views.resultImage, views.resultMessage, views.btnRetry, views.promoCards).forEach { it.visibility = View.GONE }
        pagListener?.let { status.removeListener(it) }
        pagListener = PagPlaybackListener(text).also { status.addListener(it) }
        for (pag in listOf(status, text)) {
            pag.setRepeatCount(0)
            pag.play()
        }
        loadJob = activity.lifecycleScope.launch {
            // The sizes the scan listed, which the list showed.
            val sizes = withContext(Dispatchers.IO) { files.associateWith { ScanManager.results[it] ?: it.length() } }
            deleteJob = launch(Dispatchers.IO) {
                var freed = 0L
                val failed = ArrayList<File>()
                val deleted = ArrayList<File>()
                for ((file, size) in sizes) {
                    ensureActive()
                    if (file.delete() || !file.exists()) {
                        freed += size
                        deleted += file
                    } else {
                        failed += file
                    }
                    DeleteEvents.updates.postValue(DeleteEvents.Update(run, freed, false, failed.toList()))
                }
                ScanManager.forget(deleted)
                DeleteEvents.updates.postValue(DeleteEvents.Update(run, freed, true, failed))
            }
        }
    }

    /** An update of the deletion: the freed size counts up to it; the last one shows the result. */
    fun onUpdate(update: DeleteEvents.Update?) {
        if (update == null || update.generation != generation) return
        countUpTo(freedBefore + update.freedBytes)
        if (!update.done) return
        freedBefore += update.freedBytes
        failed = update.failed
        showResult()
    }

    private fun countUpTo(bytes: Long) {
        progressAnimator?.cancel()
        progressAnimator = ValueAnimator.ofFloat(shownBytes, bytes.toFloat()).apply {
            duration = COUNT_UP_MS
            addUpdateListener {
                shownBytes = it.animatedValue as Float
                views.sizeText.text = SizeFormatter.format(shownBytes.toLong())
            }
            start()
        }
    }

    private fun showResult() {
        (views.statusAnimation as PagAnimationView).stop()
        (views.textAnimation as PagAnimationView).stop()
        views.statusAnimation.visibility = View.GONE
        views.textAnimation.visibility = View.GONE
        views.resultImage.visibility = View.VISIBLE
        views.resultMessage.visibility = View.VISIBLE
        views.resultMessage.text = if (failed.isEmpty()) {
            activity.getString(R.string.cleanup_delete_done, SizeFormatter.format(freedBefore))
        } else {
            activity.getString(R.string.cleanup_delete_failed, failed.size, SizeFormatter.format(freedBefore))
        }
        views.btnRetry.visibility = if (failed.isEmpty()) View.GONE else View.VISIBLE
        views.promoCards.visibility = View.VISIBLE
    }

    private companion object {
        const val COUNT_UP_MS = 400L
    }
}

/** Keeps the text animation in step with the status animation: each loop of one restarts the other. */
class PagPlaybackListener(private val textAnimation: PagAnimationView) : PAGView.PAGViewListener {
    override fun onAnimationStart(view: PAGView?) = Unit
    override fun onAnimationEnd(view: PAGView?) = Unit
    override fun onAnimationCancel(view: PAGView?) = Unit
    override fun onAnimationRepeat(view: PAGView?) = textAnimation.play()
    override fun onAnimationUpdate(view: PAGView?) = Unit
}

/** The delete screen's handler of deletion updates (kind 13). */
class ActivityFunction(private val activity: CleanupBigFileDeleteActivity, kind: Int) : (Any?) -> Any? {
    override fun invoke(update: Any?): Any? {
        activity.presenter?.onUpdate(update as DeleteEvents.Update?)
        return Unit
    }
}

/** A promo card of the delete result: 0 compress photos, 1 big files; the result screen closes. */
class PromoCardAction(private val activity: CleanupBigFileDeleteActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val router = CleanupRouter(activity)
        if (kind == 0) router.openCompress() else router.openBigFiles()
        activity.finish()
    }
}

/**
 * Watches the promo cards: each time they appear with a result, the medium banner below them is
 * refreshed (kind 1).
 */
class PromoLayoutListener(private val activity: CleanupBigFileDeleteActivity, kind: Int) : View.OnLayoutChangeListener {
    private var refreshedRun = 0

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val run = activity.presenter?.generation ?: return
        if (v.visibility != View.VISIBLE || run == refreshedRun) return
        refreshedRun = run
        activity.refreshBannerAd()
        activity.adLoaded = true
    }
}
