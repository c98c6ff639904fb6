/*
 * Finds a theme's wallpaper files, decodes them on the IO dispatcher and lists them, with each
 * row's button either setting the picture or starting an unlock. onCreate reads the keys and the
 * activity-shared ResourceViewModel, onViewCreated attaches the adapter and calls refresh, and the
 * adapter reads items on every bind. refresh replaces items as a whole and redraws the list, while
 * applySelection acts on the item at selectedPosition.
 */
package app.search

import android.app.WallpaperManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.ads3.AdEventReporter
import app.download2.WallpaperStorage
import app.icon.InstallClickListener
import app.icon.InstallHost
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeInstallActivity
import com.live.wallpaper.theme.background.launcher.free.model.ThemeInstallFragmentModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewmodel.ResourceViewModel

/**
 * The wallpaper tab of a theme's install sheet ("list_key", the theme's storage key): the theme's
 * wallpapers (wallpaper.jpg, wallpaper_2.jpg, ...), a row each. A tap sets one as the wallpaper
 * of the home and lock screens ([applySelection]). While the theme is locked a wallpaper is
 * unlocked first by a rewarded ad (InstallClickListener 1), kept under
 * AdManager.resourceKey(key, its name).
 */
class WallpaperFragment : Fragment() {

    var listKey = ""
    var key = ""
    lateinit var resourceViewModel: ResourceViewModel
    var items: List<ThemeInstallFragmentModel> = emptyList()
    var selectedPosition = 0
    private val adapter = Rows()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listKey = arguments?.getString("list_key") ?: ""
        // Everything before the first '~': "abc~2" gives "abc", and a key without '~' is kept
        // whole. Files are found by the full listKey, unlock records by this part.
        key = listKey.substringBefore('~')
        // Activity-scoped, so fragments of the same activity share one instance and its unlock
        // records.
        resourceViewModel = ViewModelProvider(requireActivity())[ResourceViewModel::class.java]
        AdEventReporter.logAdEvent("A_T_Install_Wa_onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_install_wallpaper, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.installWallpaperList)!!.apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = this@WallpaperFragment.adapter
        }
        refresh()
    }

    /** Reads the theme's wallpapers and their unlocks, and shows them. */
    fun refresh() {
        val context = context?.applicationContext ?: return
        // A host other than ThemeInstallActivity gives null, and null == false is false, so no row
        // shows an ad.
        val locked = (activity as? ThemeInstallActivity)?.isUnlocked == false
        // Needs a view: viewLifecycleOwner throws before onCreateView or after onDestroyView, and
        // the end of the view cancels the load.
        viewLifecycleOwner.lifecycleScope.launch {
            // Slots 0 to 6 are probed. An undecodable file gives null and is dropped but still
            // uses its index, so with three files whose second fails, the positions are 0 and 2.
            items = withContext(Dispatchers.IO) {
                (0 until 7).map { WallpaperStorage.getWallpaperFileAt(context, it, listKey) }.filter { it.isFile }
                    .mapIndexedNotNull { position, file ->
                        val image = BitmapFactory.decodeFile(file.path) ?: return@mapIndexedNotNull null
                        // A row asks for an ad only while locked and without an unlock kept for
                        // this file name.
                        val showAd = locked && !resourceViewModel.isUnlocked(AdManager.resourceKey(key, file.name))
                        ThemeInstallFragmentModel(image, file.path, showAd, if (showAd) R.drawable.ic_ads_coin else 0, file.name, position)
                    }
            }
            // Runs on the main dispatcher after the IO block returns, so the adapter sees the new
            // list and its size together.
            adapter.notifyDataSetChanged()
        }
    }

    /** Sets the wallpaper of the row [selectedPosition] on the home and lock screens. */
    fun applySelection() {
        val host = activity ?: return
        // An empty list or a position past its end returns with no toast and no log.
        val item = items.getOrNull(selectedPosition) ?: return
        // runCatching turns any exception from setBitmap into the failure toast.
        val set = runCatching { WallpaperManager.getInstance(host).setBitmap(item.image) }.isSuccess
        Toast.makeText(host, if (set) R.string.theme_applied else R.string.theme_apply_failed, Toast.LENGTH_SHORT).show()
        AdEventReporter.logAdEvent("A_T_Install_Wa_Apply_onClick")
    }

    private inner class Rows : RecyclerView.Adapter<InstallHost>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = InstallHost(
            LayoutInflater.from(parent.context).inflate(R.layout.item_install_wallpaper, parent, false),
            InstallHost.ItemListener(this@WallpaperFragment)
        )

        override fun onBindViewHolder(holder: InstallHost, position: Int) {
            val item = items[position]
            holder.image.setImageBitmap(item.image)
            holder.action.setText(if (item.showAd) R.string.install_wallpaper_unlock else R.string.install_wallpaper_set)
            holder.action.setCompoundDrawablesWithIntrinsicBounds(item.startIcon, 0, 0, 0)
            // Rows that show an ad pass kind 1, the rewarded-ad unlock, and the others pass kind
            // 0; a startIcon of 0 leaves the button without an icon.
            holder.action.setOnClickListener(InstallClickListener(holder, item, if (item.showAd) 1 else 0))
        }
    }
}
