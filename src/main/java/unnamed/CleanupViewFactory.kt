package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import com.live.wallpaper.theme.background.launcher.free.activity.CleanupBigFileActivity
import com.live.wallpaper.theme.background.launcher.free.activity.CleanupBigFileDeleteActivity
import com.live.wallpaper.theme.background.launcher.free.activity.CleanupCompressActivity
import com.live.wallpaper.theme.background.launcher.free.activity.CleanupCompressProgressActivity
import com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.R
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The two colours that fill a size text of the cleanup screens. */
class TextGradient(val startColor: Int, val endColor: Int)

/** Makes the parts of the cleanup screens: media cards, the bottom panel, the text gradient. */
object CleanupViewFactory {
    @JvmStatic
    fun bindMediaCard(card: CompositeHolder) = MediaCardController(card)

    /** The bottom panel with its action button labelled [actionText]. */
    @JvmStatic
    fun bindBottomPanel(context: Context, panel: BottomPanelBinding, actionText: Int): BottomPanelBinding {
        panel.actionButton.text = context.getString(actionText)
        return panel
    }

    @JvmStatic
    fun createGradient(context: Context) = TextGradient(
        ContextCompat.getColor(context, R.color.cleanup_gradient_start),
        ContextCompat.getColor(context, R.color.cleanup_gradient_end),
    )
}

/** A media card: its title, how many files and bytes, and the first file's picture. */
class MediaCardController(private val card: CompositeHolder) {
    @JvmField
    var loadJob: Job? = null

    fun bind(scope: CoroutineScope, title: String, files: Map<File, Long>) {
        card.title.text = title
        card.summary.text = card.root.context.getString(R.string.cleanup_media_summary, files.size, SizeFormatter.format(files.values.sum()))
        loadJob?.cancel()
        card.thumbnail.setImageDrawable(null)
        val first = files.keys.firstOrNull() ?: return
        loadJob = scope.launch {
            card.thumbnail.setImageBitmap(withContext(Dispatchers.IO) { thumbnail(first) })
        }
    }

    @Suppress("DEPRECATION")
    private fun thumbnail(file: File): Bitmap? =
        if (CleanupUtils.isVideo(file)) ThumbnailUtils.createVideoThumbnail(file.path, MediaStore.Images.Thumbnails.MINI_KIND)
        else CleanupUtils.decodeSampled(file, THUMBNAIL_SIDE)

    private companion object {
        const val THUMBNAIL_SIDE = 256
    }
}

/** The back button of a cleanup screen: it goes back, and sits below the status bar when the screen draws under it. */
object BackButtons {
    @JvmStatic
    fun setUp(back: ImageView, activity: ComponentActivity, edgeToEdge: Boolean) {
        back.setOnClickListener { activity.onBackPressedDispatcher.onBackPressed() }
        if (!edgeToEdge) return
        val params = back.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin += CleanupUtils.statusBarHeight(activity)
        back.layoutParams = params
    }
}

/** A back button that closes its screen (kind 13). */
class ActivityClickListener(private val activity: Activity, kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = activity.finish()
}

/** The ways between the cleanup screens, from [activity]. */
class CleanupRouter(private val activity: Activity) {
    fun openBigFiles() = activity.startActivity(Intent(activity, CleanupBigFileActivity::class.java))

    fun openCompress() = activity.startActivity(Intent(activity, CleanupCompressActivity::class.java))

    fun openCompressProgress() = activity.startActivity(Intent(activity, CleanupCompressProgressActivity::class.java))

    /** The delete screen, to delete [files]. */
    fun openBigFileDelete(files: Collection<File>) = activity.startActivity(
        Intent(activity, CleanupBigFileDeleteActivity::class.java)
            .putStringArrayListExtra(EXTRA_PATHS, ArrayList(files.map { it.path })),
    )

    /** Shows a finished compression on the compare screen. */
    fun showCompressResult(result: CompressResult) {
        (activity as? CleanupCompressActivity)?.presenter?.showResult(result)
    }

    companion object {
        /** The paths of the files that the delete screen deletes. */
        const val EXTRA_PATHS = "paths"
    }
}
