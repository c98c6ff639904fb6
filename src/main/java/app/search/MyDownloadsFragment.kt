package app.search

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.SourceCardHolder
import app.download2.WallpaperStorage
import app.icon.ControllerAdapter
import app.icon.SpacingItemDecoration
import app.pet.PetViewModelFactory
import app.result.SourceType
import com.google.gson.JsonParser
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewmodel.BasicsViewModel

/**
 * One tab of MyThemeActivity: the resources of [listType] downloaded to this device, newest
 * first, one card per key (the newest download of a key). A tap opens the card through
 * BaseSourceFragment.onCardClicked; with nothing downloaded the empty state shows.
 */
open class MyDownloadsFragment : BaseSourceFragment() {

    lateinit var listType: SourceType
        private set
    lateinit var list: RecyclerView
        private set
    lateinit var empty: ListNoDataView
        private set
    private lateinit var loading: ProgressBar

    val adapter = DownloadsAdapter()

    override val isBackToListEnabled: Boolean = true

    /** The message of the empty state. */
    open val emptyMessage: Int = R.string.message_no_data_download

    override fun onEntryUnlocked(entry: Int) {
        adapter.notifyItemChanged(entry)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listType = SourceType.valueOf(arguments?.getString("list_type") ?: SourceType.THEME.name)
        val activity = activity ?: return
        model = ViewModelProvider(this, PetViewModelFactory(activity.application, 7))[BasicsViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.content_theme_list, container, false)
        list = ViewCompat.requireViewById(root, R.id.content_list_rv)
        empty = ViewCompat.requireViewById(root, R.id.content_list_empty)
        loading = ViewCompat.requireViewById(root, R.id.content_list_loading)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = activity ?: return
        list.layoutManager = GridLayoutManager(context, if (listType == SourceType.WIDGET) 2 else 3)
        val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics).toInt()
        list.addItemDecoration(SpacingItemDecoration(spacing, spacing))
        list.adapter = adapter
        empty.setTexts(R.string.no_data, emptyMessage)
        empty.setButtonText(R.string.my_theme_browse)
        // Back to the lists, where resources are downloaded.
        empty.setButtonOnClickListener { context.finish() }
        adapter.onClick = { position ->
            val item = adapter.items[position]
            onCardClicked(context, item, typeOf(item), position)
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloaded each time the tab shows, so downloads made meanwhile appear.
        loadData()
    }

    private fun loadData() {
        loading.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            val context = activity ?: return@launch
            val briefs = try {
                load(context).onEach { if (it.name.isNullOrEmpty()) it.name = it.key }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
            withContext(Dispatchers.Main) {
                loading.visibility = View.GONE
                adapter.items = briefs
                adapter.notifyDataSetChanged()
                list.visibility = if (briefs.isEmpty()) View.GONE else View.VISIBLE
                empty.visibility = if (briefs.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    /** The type a card opens as: wallpapers by their own (still or live), others by the tab's. */
    open fun typeOf(item: SourceBrief): SourceType = if (listType == SourceType.STILL_WALLPAPER) item.localType else listType

    /** The downloads of [listType] on disk: the folders (or wallpaper files) of its storage dirs. */
    open suspend fun load(context: android.content.Context): List<SourceBrief> {
        val found = when (listType) {
            SourceType.STILL_WALLPAPER ->
                files(WallpaperStorage.getWallpaperDir(context)) { it.isFile && it.name.endsWith(".jpg") }
                    .map { it to SourceType.STILL_WALLPAPER } +
                files(WallpaperStorage.getLiveDir(context)) { it.isFile && it.name.endsWith(".mp4") }
                    .map { it to SourceType.LIVE_WALLPAPER }
            SourceType.WIDGET -> files(WallpaperStorage.getWidgetDir(context)) { it.isDirectory }.map { it to listType }
            SourceType.CONTROL -> files(WallpaperStorage.getControlDir(context)) { it.isDirectory }.map { it to listType }
            else -> files(WallpaperStorage.getThemeDir(context)) { it.isDirectory }.map { it to listType }
        }
        return found
            // Storage keys are "<key>~<version>": the newest download of a key stands for it.
            .groupBy { it.first.name.substringBefore("~").substringBefore(".") }
            .mapNotNull { (_, files) -> files.maxByOrNull { it.first.lastModified() } }
            .sortedByDescending { it.first.lastModified() }
            .map { (file, type) -> if (type == SourceType.WIDGET) SourceBrief(file, type, widgetType(file)) else SourceBrief(file, type) }
    }

    private fun files(dir: String, accept: (File) -> Boolean): List<File> =
        File(dir).listFiles()?.filter(accept) ?: emptyList()

    /** The widget type from the package's widgets_spec.json; 8 when it is missing or unreadable. */
    private fun widgetType(folder: File): Int = try {
        JsonParser.parseString(File(folder, "widgets_spec.json").readText()).asJsonObject.get("type")?.asInt ?: 8
    } catch (e: Exception) {
        8
    }

    /** The cards of the downloads. */
    class DownloadsAdapter : RecyclerView.Adapter<ControllerAdapter>() {
        var items: List<SourceBrief> = emptyList()
        var onClick: ((Int) -> Unit)? = null

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ControllerAdapter {
            val holder = ControllerAdapter(SourceCardHolder(), parent)
            holder.itemView.setOnClickListener {
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onClick?.invoke(position)
            }
            return holder
        }

        override fun onBindViewHolder(holder: ControllerAdapter, position: Int) {
            holder.binder.bindData(position, items[position])
        }
    }

    companion object {
        fun newInstance(type: SourceType) = (if (type == SourceType.NO_VALUE) FavoritesFragment() else MyDownloadsFragment()).apply {
            arguments = Bundle().apply { putString("list_type", type.name) }
        }
    }
}
