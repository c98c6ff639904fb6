/*
 * Lists downloaded widgets in a grid and lets the user delete some of them. Loading runs on the IO
 * dispatcher: it scans the widget directory, groups folders by the name part before "~", deletes
 * the groups whose keys were selected, and reads each remaining group's newest folder. It then
 * switches to Main to show either the list or the no-data view. The status value switches between
 * close and delete modes, which toggle the adapter's selection mode and the delete button. The
 * empty view's button opens a download options dialog, whose banner is refreshed on resume.
 */
package app.search

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.download2.WallpaperStorage
import app.icon.SelectableAdapter
import app.result.SourceType
import app.widget.WeatherManager
import com.google.gson.Gson
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.WidgetItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileFilter

class WidgetDownloadFragment : BaseDownloadFragment() {

    /**
     * Kept as a Lazy so the adapter is created on first use.
     */
    private val adapterLazy = lazy {
        SelectableAdapter(SourceType.WIDGET)
    }

    val adapter by adapterLazy

    override val screenName: String = "A_My_Download_Widget"

    /**
     * Holds the last options dialog, so a new tap on the empty view's button dismisses it before
     * opening another.
     */
    private var loadingDialog: PickerDialog? = null

    override fun getTitle(): String {
        return getString(R.string.title_downloaded_resource, getString(R.string.widget))
    }

    /**
     * Returns early when already closed, so closeListener is not notified twice. Otherwise it
     * leaves selection mode, hides the delete button and notifies the listener with a null view.
     */
    override fun close() {
        if (status == ProgressListener.CLOSE) return
        adapter.setSelectionMode(false)
        updateStatus(ProgressListener.CLOSE)
        binding().delete.visibility = View.GONE
        closeListener?.onClick(null)
    }

    override fun showDeleteMode() {
        // Delete mode starts with nothing selected, so the button shows a count of 0 and stays
        // disabled until a row is tapped.
        if (status == ProgressListener.DELETE) return
        adapter.setSelectionMode(true)
        updateStatus(ProgressListener.DELETE)
        binding().delete.visibility = View.VISIBLE
        binding().delete.text = getString(R.string.count_x, 0, getString(R.string.widget))
        binding().delete.isEnabled = false
    }

    /**
     * Keeps the keys of selected briefs that have a non-empty key, so the "" fallback is never
     * used. When nothing is selected the result is an empty list, not null.
     */
    fun getSelectedKeys(): ArrayList<String>? {
        return adapter.items.filterIsInstance<SourceBrief>()
            ?.filter { it.isSelected }
            ?.filter { !it.key.isNullOrEmpty() }
            ?.mapTo(ArrayList()) { it.key ?: "" }
    }

    /**
     * Deletes the downloaded widgets whose keys are in [keys], then shows the remaining ones.
     */
    suspend fun loadContent(keys: List<String>?) {
        // Without an attached activity, nothing is deleted or shown.
        val ctx = activity ?: return
        try {
            val items = collectWidgetBriefs(ctx, keys)
            // A null or empty result falls through to the no-data branch, and so does any
            // throwable from the scan.
            if (!items.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    adapter.setItems(items)
                    binding().listNoDataView.visibility = View.GONE
                    binding().loading.visibility = View.GONE
                    binding().rvTheme.visibility = View.VISIBLE
                }
                return
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        withContext(Dispatchers.Main) {
            binding().loading.visibility = View.GONE
            binding().rvTheme.visibility = View.GONE
            binding().listNoDataView.visibility = View.VISIBLE
        }
    }

    /**
     * Returns null when the root is missing, is not a directory or cannot be listed, or when no
     * group remains after deletion.
     */
    private fun collectWidgetBriefs(ctx: Context, keys: List<String>?): List<SourceBrief>? {
        val root = File(WallpaperStorage.getWidgetDir(ctx))
        if (!root.exists() || !root.isDirectory) return null

        // Folders of one widget share the name part before "~"
        val grouped = root.listFiles(FileFilter { it.isDirectory })
            ?.groupBy { it.name.substringBefore("~") }
            ?: return null

        val result = arrayListOf<SourceBrief>()

        for ((key, files) in grouped) {
            // A selected key deletes every folder in its group and adds nothing to the result. For
            // example, with key "abc", both "abc~1" and "abc~2" are removed.
            if (keys?.contains(key) == true) {
                files.forEach { WallpaperStorage.deleteRecursively(it) }
                continue
            }

            // Only the most recently modified folder of each group is listed. A folder name
            // without "~" forms a group of its own under its full name.
            val latest = files.maxByOrNull { it.lastModified() } ?: continue

            // The type stays 8 when the spec file is missing or cannot be read or parsed.
            var type = 8
            try {
                val specFile = File(latest, "widgets_spec.json")
                if (specFile.exists()) {
                    type = Gson().fromJson(specFile.readText(), WidgetItem::class.java).type
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result.add(
                SourceBrief(latest, SourceType.WIDGET, type)
            )
        }

        // Sorted newest first by the brief's lastModified.
        return result.takeIf { it.isNotEmpty() }?.also {
            it.sortByDescending { brief -> brief.lastModified }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 9876 is handled. A granted first permission fetches the last location,
        // and a detached fragment returns silently.
        if (requestCode == 9876) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                WeatherManager.fetchLastLocation(activity ?: return)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = activity ?: return
        // Uses four grid columns when the w960dp boolean resource is true, and two otherwise.
        val columnCount = if (ctx.resources?.getBoolean(R.bool.w960dp) == true) 4 else 2
        binding().apply {
            rvTheme.layoutManager = GridLayoutManager(ctx, columnCount).apply {
                spanSizeLookup = WidgetSpanSizeLookup(ctx, columnCount)
            }
            rvTheme.adapter = adapter
            listNoDataView.setTexts(R.string.no_data, R.string.message_no_data_download)
            listNoDataView.setButtonText(R.string.create)
            listNoDataView.setButtonOnClickListener {
                loadingDialog?.dismiss()
                val dialog = DownloadOptionsDialog.newInstance()
                loadingDialog = dialog

                onDialogRequest(dialog)
            }
            // The selected keys are read on the main thread before the IO coroutine starts.
            // loadContent then deletes those groups and reloads the list.
            delete.setOnClickListener {
                val keys = getSelectedKeys()
                lifecycleScope.launch(Dispatchers.IO) {
                    loadContent(keys)
                }
            }
        }
        // After every tap, in either mode, the delete button's count and enabled state are
        // recomputed from the current selection.
        adapter.rowListener = {
            // A tap in the list mode opens the widget; in the delete mode it selected the widget.
            if (status == ProgressListener.CLOSE) onCardClicked(requireActivity(), adapter.items[it] as SourceBrief, SourceType.WIDGET, it)
            val selectedCount = getSelectedKeys()?.size ?: 0
            binding().delete.text = getString(R.string.count_x, selectedCount, getString(R.string.widget))
            binding().delete.isEnabled = selectedCount > 0
        }
        // The loading indicator stays visible until the first loadContent, with no keys to delete,
        // replaces it with the list or the empty view.
        binding().loading.visibility = View.VISIBLE
        binding().rvTheme.visibility = View.GONE
        lifecycleScope.launch(Dispatchers.IO) {
            loadContent(null)
        }
    }

    override fun onResume() {
        super.onResume()
        // Lets the options dialog update its banner when the fragment resumes.
        loadingDialog?.refreshBannerVisibility()
    }
}
