package app.search

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.icon.AiUnlockCoroutine
import app.icon.IconAdapter
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.IconInstallActivity
import com.live.wallpaper.theme.background.launcher.free.activity.ThemeInstallActivity
import com.live.wallpaper.theme.background.launcher.free.activity.Try2InstallIconActivity
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import iconpack.IconPack
import iconpack.IconPackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The icon tab of the install sheets (ThemeInstallActivity's pager, IconInstallActivity): the
 * icons of the theme or pack "list_key", a row each (app.icon.IconItemViewHolder). The icons of the
 * installed apps start selected; [applySelection] installs the selected ones. While the host's
 * pack is locked its icons are locked: a row then installs after a rewarded ad.
 */
class IconInstallFragment : Fragment(), AiUnlockCoroutine {

    var storageKey = ""
    val adapter: IconAdapter by lazy { IconAdapter(this) }
    var packs: List<IconPack> = emptyList()
    private var emptyText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        storageKey = arguments?.getString("list_key") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_icon_install, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyText = view.findViewById(R.id.iconEmpty)
        val list = view.findViewById<RecyclerView>(R.id.iconList)!!
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        load()
    }

    /** Reads the pack's icons and the icons whose watermark an ad removed, then shows them. */
    fun load() {
        val context = requireContext().applicationContext
        viewLifecycleOwner.lifecycleScope.launch {
            val unlocked = withContext(Dispatchers.IO) {
                AppDataBase.getInstance().resourceUnlockStatusDao().queryGroup(AdManager.resourceKey(storageKey, "").removeSuffix("/"))
                    .map { it.key.substringAfterLast('/') }
            }
            val loaded = withContext(Dispatchers.IO) {
                IconPackRepository.get().loadPacks(context, storageKey).onEach {
                    it.getIconFile(context, storageKey)
                    it.updateSelected(true)
                }
            }
            adapter.unlockedIconNames.addAll(unlocked)
            packs = loaded
            refresh()
        }
    }

    /** The icons are locked while the host's pack is; the rows are drawn again. */
    override fun refresh() {
        val locked = hostLocked()
        packs.forEach { it.isLock = locked }
        adapter.items.clear()
        adapter.items.addAll(packs)
        adapter.notifyDataSetChanged()
        emptyText?.visibility = if (packs.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun hostLocked(): Boolean = when (val host = activity) {
        is IconInstallActivity -> !host.isUnlocked()
        is ThemeInstallActivity -> !host.isUnlocked
        else -> false
    }

    /** A tap on a row's app: its store page, where the app is had or updated. */
    override fun onItemAction(index: Int) {
        val icon = packs.getOrNull(index) ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${icon.pkgName}"))
        runCatching { startActivity(intent) }
    }

    /**
     * Installs the selected icons (ThemeInstallClickListener's confirm and install buttons,
     * IconInstallActivity). A locked pack asks first for its unlock, which costs [price] coins.
     */
    fun applySelection(price: Int) {
        val host = activity ?: return
        if (hostLocked()) {
            Toast.makeText(host, getString(R.string.icon_install_unlock_first, price), Toast.LENGTH_SHORT).show()
            return
        }
        val queue = packs.withIndex().filter { it.value.isSelected }
            .map { (position, icon) -> icon.copy(isSelected = false, applyWatermarkOnInstall = adapter.shouldApplyWatermark(icon, position)) }
        val file = queue.firstOrNull()?.getIconFile(host, storageKey)
        if (file == null) {
            Toast.makeText(host, R.string.icon_install_none_selected, Toast.LENGTH_SHORT).show()
            return
        }
        // The installed icons make the pack's DIY pack (the my-icon-packs list), if it has none yet.
        lifecycleScope.launch(Dispatchers.IO) { IconPackRepository.get().makeDiyPack(host.applicationContext, storageKey, queue) }
        Try2InstallIconActivity.start(host, queue, file, storageKey)
    }
}
