package unnamed

import android.content.Context
import android.view.View
import com.monti.lib.pag.PagAnimationView
import com.widgetkit.widget.theme.wallpaper.icon.sceen.scape.R

/**
 * The two cards of the cleanup screens: what the scan found (big files; photos and videos to
 * compress), a loading animation while it runs, and why nothing shows without the permission.
 */
object CleanupCards {
    @JvmStatic
    fun bind(context: Context, compress: CompressCardBinding, battery: BatteryCardBinding) {
        val permitted = CleanupUtils.hasMediaPermission(context)
        val scanning = permitted && !ScanProgressTracker.isComplete()
        showLoading(compress.loadingPag, scanning)
        showLoading(battery.loadingPag, scanning)
        when {
            !permitted -> {
                battery.summary.setText(R.string.cleanup_permission_needed)
                compress.summary.setText(R.string.cleanup_permission_needed)
            }
            scanning -> {
                battery.summary.setText(R.string.cleanup_scanning)
                compress.summary.setText(R.string.cleanup_scanning)
            }
            else -> {
                val big = ScanManager.bigFiles()
                val media = ScanCache.snapshot()
                battery.summary.text = context.getString(R.string.cleanup_big_file_found, big.size, SizeFormatter.format(big.values.sum()))
                compress.summary.text = context.getString(R.string.cleanup_media_found, media.size, SizeFormatter.format(media.values.sum()))
                if (!compress.animationView.isPlaying) {
                    compress.animationView.setRepeatCount(0)
                    compress.animationView.play()
                }
            }
        }
    }

    /** Starts the animation only when it turns visible, so refreshes don't restart it. */
    private fun showLoading(view: PagAnimationView, loading: Boolean) {
        if (!loading) {
            view.visibility = View.GONE
        } else if (view.visibility != View.VISIBLE) {
            view.visibility = View.VISIBLE
            view.setRepeatCount(0)
            view.play()
        }
    }
}
