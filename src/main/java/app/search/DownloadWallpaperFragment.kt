/*
 * Lists the downloaded still (.jpg) and live (.mp4) wallpapers in a selectable grid, and switches
 * between a browse mode and a delete mode. onViewCreated sets up the adapter and the click
 * listeners, shows the loading view, then runs loadWallpapers on the IO dispatcher. loadWallpapers
 * scans both directories, groups the files by key and hands one item per key to the adapter on the
 * main thread. showDeleteMode and close change the shared status and the adapter's selection mode.
 * In delete mode, each row tap recounts the selected keys to update the delete button's label and
 * enabled state.
 */
package app.search

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.download2.WallpaperStorage
import app.icon.SelectableAdapter
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import java.io.File
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadWallpaperFragment : BaseDownloadFragment() {

    override val screenName = "A_My_Download_Wallpaper"
    /**
     * The ProviderFactory initializer builds the adapter lazily on the first getAdapter call;
     * getAdapter casts the result to SelectableAdapter.
     */
    private val viewModel = lazy(ProviderFactory(2))

    override fun close() {
        // Returns early when the list is already closed, so a repeated call doesn't reset the
        // selection mode again or fire closeListener a second time.
        if (status == ProgressListener.CLOSE) return
        getAdapter().setSelectionMode(false)
        updateStatus(ProgressListener.CLOSE)
        binding().delete.visibility = View.GONE
        closeListener?.onClick(null)
    }

    override fun getTitle(): String {
        return getString(2132017449, getString(2132018562))
    }

    override fun showDeleteMode() {
        // Delete mode starts with nothing selected, so the button shows a count of 0 and stays
        // disabled until rowListener sees a selection.
        if (status == ProgressListener.DELETE) return
        getAdapter().setSelectionMode(true)
        updateStatus(ProgressListener.DELETE)
        binding().delete.visibility = View.VISIBLE
        binding().delete.text = getString(2132017363, 0, getString(2132018562))
        binding().delete.isEnabled = false
    }

    fun getAdapter(): SelectableAdapter = viewModel.value as SelectableAdapter

    // ── Selection ────────────────────────────────────────────────────────────

    fun getSelectedKeys(): ArrayList<String>? {
        // Only SourceBrief entries count; any other item type in the adapter list is ignored.
        val list: List<SourceBrief>? = Collections.unmodifiableList(getAdapter().items.filterIsInstance<SourceBrief>())
        // Selected items with a null or empty key are dropped, so they never reach the returned
        // list.
        val selected = list?.filter { it.isSelected && !it.key.isNullOrEmpty() }
        return selected?.mapTo(ArrayList()) { it.key ?: "" }
    }

    // ── Load ─────────────────────────────────────────────────────────────────

    suspend fun loadWallpapers(hiddenKeys: List<String>?) {
        // Returns without touching the UI when the fragment is detached.
        val ctx = activity ?: return
        try {
            val briefs = ArrayList<SourceBrief>()
            val grouped = LinkedHashMap<String, ArrayList<Pair<File, SourceType>>>()

            // Scan still wallpapers
            val stillDir = File(WallpaperStorage.getWallpaperDir(ctx))
            if (stillDir.exists() && stillDir.isDirectory) {
                stillDir.listFiles { f -> f.isFile && f.name.endsWith(".jpg") }?.forEach { file -> // kind 11 of DownloadFileFilter
                    val key = file.name.removeSuffix(".jpg").substringBefore("~")
                    // getOrPut on a LinkedHashMap keeps keys in first-seen order, and still and
                    // live files with the same key land in one group.
                    grouped.getOrPut(key) { ArrayList() }
                        .add(Pair(file, SourceType.STILL_WALLPAPER))
                }
            }

            // Scan live wallpapers
            val liveDir = File(WallpaperStorage.getLiveDir(ctx))
            if (liveDir.exists() && liveDir.isDirectory) {
                liveDir.listFiles { f -> f.isFile && f.name.endsWith(".mp4") }?.forEach { file -> // kind 12 of DownloadFileFilter
                    val key = file.name.removeSuffix(".mp4").substringBefore("~")
                    grouped.getOrPut(key) { ArrayList() }
                        .add(Pair(file, SourceType.LIVE_WALLPAPER))
                }
            }

            // Delete the files of the given keys, keep the most recently modified file of every other group
            for ((key, files) in grouped) {
                // Every file of a key in hiddenKeys is deleted and the key adds no item; a null
                // list deletes nothing.
                if (hiddenKeys?.contains(key) == true) {
                    for (it in files) WallpaperStorage.deleteRecursively(it.first)
                    continue
                }
                // Only the newest file of a group becomes an item, whatever its type; for example,
                // sunset.jpg modified at 100 and sunset~2.mp4 at 200 give one live item for
                // sunset~2.mp4.
                val newest = files.maxByOrNull { it.first.lastModified() }
                if (newest != null) {
                    briefs.add(SourceBrief(newest.first, newest.second))
                }
            }

            if (briefs.size > 1) {
                // Comparing o2 to o1 sorts newest first: an item with lastModified 200 comes
                // before one with 100.
                briefs.sortWith { o1, o2 -> compareValues(o2.lastModified, o1.lastModified) } // kind 14 of SortComparator
            }

            if (briefs.isNotEmpty()) {
                // View and adapter updates are moved to the main thread because this function runs
                // on the IO dispatcher.
                withContext(Dispatchers.Main) {
                    binding().loading.visibility = View.GONE
                    binding().rvTheme.visibility = View.VISIBLE
                    getAdapter().setItems(briefs)
                }
                // Returning here skips the empty-state block below, which is reached only when no
                // item was found or the scan threw.
                return
            }
        } catch (e: Throwable) {
            // Errors are printed and fall through to the empty state instead of reaching the
            // calling coroutine.
            e.printStackTrace()
        }

        withContext(Dispatchers.Main) {
            binding().loading.visibility = View.GONE
            binding().listNoDataView.visibility = View.VISIBLE
            binding().rvTheme.visibility = View.GONE
            // Reports zero items to the activity; nothing is reported when activityRef is null.
            activityRef?.onItemCountChanged(0)
        }
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stops setup when the fragment has no activity.
        if (activity == null) return

        val adapter = getAdapter()
        binding().rvTheme.adapter = adapter
        binding().listNoDataView.setTexts(2132018039, 2132017585)
        binding().listNoDataView.setButtonText(2132017586)
        // The second argument tells the two DownloadWallpaperClickListener instances apart: 0 for
        // the empty view's button and 1 for the delete button.
        binding().listNoDataView.setButtonOnClickListener(DownloadWallpaperClickListener(this, 0))
        binding().delete.setOnClickListener(DownloadWallpaperClickListener(this, 1))
        // kind 13 of ErrorCallback: a tap counts the selection in the delete mode, else opens the wallpaper.
        adapter.rowListener = { position ->
            if (status == ProgressListener.DELETE) {
                val count = getSelectedKeys()?.size ?: 0
                binding().delete.text = getString(2132017363, count, getString(2132018562))
                binding().delete.isEnabled = count > 0
            } else {
                // position indexes the adapter's items, which loadWallpapers fills with
                // SourceBrief values.
                val item = adapter.items[position] as SourceBrief
                onCardClicked(requireActivity(), item, item.localType, position)
            }
        }

        // The loading view stays visible and the list hidden until loadWallpapers swaps them.
        binding().loading.visibility = View.VISIBLE
        binding().rvTheme.visibility = View.GONE

        // Launched on lifecycleScope, so the scan is cancelled together with the fragment; passing
        // null deletes no files.
        lifecycleScope.launch(Dispatchers.IO) {
            loadWallpapers(null)
        }
    }
}
