package app.search

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.Try2InstallIconActivity
import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.DiyIconPackEntity
import com.live.wallpaper.theme.background.launcher.free.model.DiyIconPack
import com.live.wallpaper.theme.background.launcher.free.model.DiyIconPackList
import iconpack.IconPack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The icon panel of the icon-pack DIY screen for the DIY pack [pkgName]: the pack's icons
 * ([loadWidgetsCoroutine]: the icons of installed apps first, picked when their image is there),
 * a tap picks or drops an icon (only icons of installed apps with an image can be picked), and
 * [Binding.confirm] keeps the picks in the pack (the diyIconPack row). [onConfirm] applies the
 * picked icons: each becomes a pinned shortcut (Try2InstallIconActivity).
 */
class DiyTaskHandle(var activity: Activity?, val pkgName: String, val binding: Binding) {

    class Binding(val list: RecyclerView, val confirm: View)

    /** The screen told when the icons are loaded. */
    var diyListener: Any? = null
    var progress = 0
    var count = 0
    var loaded = false
    var busy = false
    val packs = ArrayList<IconPack>()

    /** With a watermark: the icons applied next carry it. */
    var watermark = false

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = packs.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder = object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_diy_icon, parent, false)) {}
            holder.itemView.setOnClickListener { pick(holder.bindingAdapterPosition) }
            return holder
        }
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val pack = packs[position]
            val box = holder.itemView as CheckBox
            val context = box.context
            box.text = pack.getAppName(context).ifEmpty { pack.pkgName }
            box.isChecked = pack.isSelected
            val image = pack.getIconFile(context, pkgName)?.let { Drawable.createFromPath(it.path) }
            image?.setBounds(0, 0, 96, 96)
            box.setCompoundDrawables(null, null, image, null)
        }
    }

    init {
        binding.list.layoutManager = LinearLayoutManager(binding.list.context)
        binding.list.adapter = adapter
        binding.confirm.isEnabled = false
        binding.confirm.setOnClickListener { save() }
    }

    /** Loads the pack's icons in the background. */
    fun load() {
        val owner = activity as? AppCompatActivity ?: return
        busy = true
        count = 1
        progress += count
        owner.lifecycleScope.launch(Dispatchers.IO) { loadWidgetsCoroutine(this@DiyTaskHandle) }
    }

    fun applyPacks(list: List<IconPack>) {
        packs.clear()
        packs.addAll(list)
        adapter.notifyDataSetChanged()
    }

    /** Picks or drops the icon at [position]; an icon that can't be picked says so. */
    fun pick(position: Int) {
        val pack = packs.getOrNull(position) ?: return
        val context = binding.list.context
        pack.getIconFile(context, pkgName)
        if (!pack.updateSelected(!pack.isSelected)) {
            Toast.makeText(context, R.string.icon_select_installed_only, Toast.LENGTH_SHORT).show()
        }
        adapter.notifyItemChanged(position)
        binding.confirm.isEnabled = true
    }

    /** Keeps the picked icons as the pack's icons, in their order. */
    fun save() {
        val owner = activity as? AppCompatActivity ?: return
        val icons = packs.filter { it.isSelected }.map { DiyIconPack(it.icon, it.pkgName) }
        binding.confirm.isEnabled = false
        owner.lifecycleScope.launch(Dispatchers.IO) {
            AppDataBase.getInstance().diyIconPackDao().insert(DiyIconPackEntity(pkgName, DiyIconPackList(icons)))
        }
    }

    /** The pack's icons are unlocked: the rows are drawn again. */
    fun release() {
        packs.forEach { it.isLock = false }
        adapter.notifyDataSetChanged()
    }

    /** Applies the picked icons: each is added to the home screen as a pinned shortcut. */
    fun onConfirm() {
        val host = activity ?: return
        val queue = loadUnlockedItems(this, host)
        val file = queue.firstOrNull()?.getIconFile(host, pkgName)
        if (file == null) {
            Toast.makeText(host, R.string.icon_install_none_selected, Toast.LENGTH_SHORT).show()
            return
        }
        Try2InstallIconActivity.start(host, queue, file, pkgName)
    }
}

/** The icons that [owner] applies: the picked ones, unpicked for the queue, with the watermark if chosen. */
fun loadUnlockedItems(owner: DiyTaskHandle, activity: Activity): List<IconPack> =
    owner.packs.filter { it.isSelected }.map { it.copy(isSelected = false, applyWatermarkOnInstall = owner.watermark) }
