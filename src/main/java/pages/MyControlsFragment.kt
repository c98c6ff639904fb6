/*
 * Lists the control-center folders in WallpaperStorage's control directory as SourceBriefs in a
 * two-column grid. The fragment switches between a browsing state and a delete state through
 * status, the adapter's selection mode and the delete button. loadContent runs on IO: it deletes
 * any folders passed to it, reads the directory again, then switches to Main to fill the adapter
 * and show either the grid or the empty view. A load that deletes ends by calling close.
 */
package pages

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.download2.WallpaperStorage
import app.icon.SelectableAdapter
import app.result.SourceType
import app.search.BaseDownloadFragment
import app.search.ThemeClickListener
import app.wallpaper.ui.EventDispatcher
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The control centers downloaded to this device (a page of MyThemeActivity): a tap opens the
 * control center's detail, the delete mode deletes the selected packages after a confirmation
 * (ThemeClickListener 1, then 2), and the empty page's button opens the DIY control page
 * (ThemeClickListener 0).
 */
class MyControlsFragment : BaseDownloadFragment() {

    val adapter by lazy { SelectableAdapter(SourceType.CONTROL) }

    override val screenName: String = "A_My_Download_Control"

    val eventPrefix: String get() = screenName

    override fun getTitle(): String = getString(R.string.title_downloaded_resource, getString(R.string.control))

    override fun close() {
        // This guard keeps a second close from notifying closeListener again.
        if (status == ProgressListener.CLOSE) return
        adapter.setSelectionMode(false)
        updateStatus(ProgressListener.CLOSE)
        binding().delete.visibility = View.GONE
        closeListener?.onClick(null)
    }

    override fun showDeleteMode() {
        // This guard keeps a repeated call from resetting the label and count of a delete mode
        // already open.
        if (status == ProgressListener.DELETE) return
        adapter.setSelectionMode(true)
        updateStatus(ProgressListener.DELETE)
        binding().delete.visibility = View.VISIBLE
        // The button starts by showing a count of 0 and is disabled.
        binding().delete.text = getString(R.string.count_x, 0, getString(R.string.control))
        binding().delete.isEnabled = false
    }

    /** The selected control centers, null when nothing is listed. */
    fun selectedList(): ArrayList<SourceBrief>? =
        adapter.items.takeIf { it.isNotEmpty() }?.filterIsInstance<SourceBrief>()?.filterTo(ArrayList()) { it.isSelected }

    /** Asks before deleting; [onConfirm] deletes. */
    fun showConfirmation(onConfirm: View.OnClickListener) {
        val dialog = AlertDialog.Builder(requireActivity()).setMessage(R.string.my_controls_delete_confirm).create()
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel)) { d, _ -> d.dismiss() }
        // The positive button passes the delete button to onConfirm as the clicked view.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok)) { _, _ -> onConfirm.onClick(binding().delete) }
        dialog.show()
    }

    /** Deletes the packages of [deleted], then lists the control centers that remain, newest first. */
    suspend fun loadContent(deleted: List<SourceBrief>?) {
        // Nothing is loaded once the fragment is detached.
        val ctx = activity ?: return
        val root = File(WallpaperStorage.getControlDir(ctx))
        // Each brief's folder under the control directory is removed; a brief with a null
        // storageKey is skipped.
        deleted?.forEach { brief -> brief.storageKey?.let { WallpaperStorage.deleteRecursively(File(root, it)) } }
        // listFiles gives null when the directory is missing or unreadable, which yields an empty
        // list; only subfolders count.
        val items = root.listFiles()?.filter { it.isDirectory }?.map { SourceBrief(it, SourceType.CONTROL) }
            ?.sortedByDescending { it.lastModified }.orEmpty()
        withContext(Dispatchers.Main) {
            adapter.setItems(items)
            binding().loading.visibility = View.GONE
            binding().rvTheme.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            binding().listNoDataView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            activityRef?.onItemCountChanged(items.size)
            // Only a load that deleted something leaves delete mode; the first load, with null,
            // leaves the mode as it is.
            if (deleted != null) close()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding().rvTheme.layoutManager = GridLayoutManager(requireContext(), 2)
        binding().rvTheme.adapter = adapter
        binding().listNoDataView.setTexts(R.string.no_data, R.string.message_no_data_download)
        binding().listNoDataView.setButtonText(R.string.my_controls_diy)
        binding().listNoDataView.setButtonOnClickListener(ThemeClickListener(this, 0))
        binding().delete.setOnClickListener(ThemeClickListener(this, 1))
        adapter.rowListener = EventDispatcher(this, 10)::onItemClick
        binding().loading.visibility = View.VISIBLE
        binding().rvTheme.visibility = View.GONE
        // The spinner stays visible until this first load shows either the grid or the empty view.
        lifecycleScope.launch(Dispatchers.IO) { loadContent(null) }
    }
}
