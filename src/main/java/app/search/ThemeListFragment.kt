/*
 * Shows one grid list of source items whose type, category key and search key come from the
 * fragment arguments. onCreate reads the arguments and creates the ListViewModel, which
 * onViewCreated needs along with listType. onViewCreated sizes the grid, attaches the span lookup,
 * spacing and adapter, and starts loading. Paged lists from mDataList go to the adapter, while
 * load state and, for theme lists, downloaded themes are watched through LoadStateObserver.
 */
package app.search

import adapters.IconAdapter
import app.icon.SpacingItemDecoration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.wallpaper.theme.background.launcher.free.activity.MainActivity
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import remoteconfig.FirebaseRemoteConfigManager
import event.ThemeEvents
import app.wallpaper.ui.EventDispatcher
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import android.util.TypedValue
import viewbinding.ExpandableItemHolder
import viewmodel.ListViewModel
import viewmodel.ListViewModelFactory

/**
 * 主题列表Fragment
 */
class ThemeListFragment : BaseSourceFragment() {

    // ViewBinding（视图字段为通用类型，使用时按布局强转）
    lateinit var binding: ExpandableItemHolder

    // 列表配置类型
    lateinit var listType: SourceType

    // 列表分类Key
    var listKey: String? = null

    /**
     * Adapter
     */
    val adapter: IconAdapter by lazy {
        // Built on first access from listType, so it must not be touched before onCreate has set
        // listType, or the lateinit read throws.
        IconAdapter(listType)
    }

    /**
     * The items the paged list currently holds, with null entries dropped; empty when no list has
     * been submitted yet.
     */
    override val shownItems: List<SourceBrief> get() = adapter.currentList?.snapshot()?.filterNotNull().orEmpty()

    private val autoRefresh: Boolean = true

    val changeListener = EventDispatcher(this, 14)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an activity, onCreate stops here and leaves listType and model unset.
        val context = activity ?: return
        val type = arguments?.getString("list_type") ?: "THEME"
        // A missing argument falls back to THEME. A name that is not a SourceType constant makes
        // valueOf throw IllegalArgumentException.
        listType = SourceType.valueOf(type)
        listKey = arguments?.getString("list_key")
        previewMode = arguments?.getBoolean("free_use") ?: false
        // convertInitialList is passed as a function reference, so it runs with this fragment's
        // listType.
        val factory = ListViewModelFactory(
            context.application,
            listType,
            listKey,
            ::convertInitialList,
            arguments?.getString("search_key"),
        )
        // Scoped to this fragment, so the view model and its data outlive each destroyed and
        // recreated view.
        model = ViewModelProvider(this, factory)[ListViewModel::class.java]
        // 读取列表位置，结果未使用
        arguments?.getInt("list_position")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ExpandableItemHolder.inflate(inflater)
        return binding.root as ConstraintLayout
    }

    /**
     * The adapter lives as long as the fragment while views come and go, so detaching it drops the
     * destroyed RecyclerView's link to it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (binding.fourthView as RecyclerView).adapter = null
    }

    /**
     * 加载数据、设置事件监听
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = activity ?: return
        // When true, the column count doubles.
        val isPad = context.resources?.getBoolean(2131034120) ?: false
        // Example: THEME with threeColumnMode on and previewMode off gives 3 columns, or 6 when
        // isPad is true. ICON gives 2, or 4 on isPad.
        val column = when (listType) {
            SourceType.WIDGET -> {
                3
            }

            SourceType.ICON -> {
                2
            }

            else -> {
                // previewMode, read from the free_use argument, keeps theme lists at two columns
                // whatever threeColumnMode says.
                if (!previewMode &&
                    (listType != SourceType.WIDGET && listType != SourceType.ICON) &&
                    MainActivity.threeColumnMode
                ) {
                    3
                } else {
                    2
                }
            }
        } * if (isPad) 2 else 1
        val gridLayoutManager = GridLayoutManager(context, column)
        // Only WIDGET, THEME and BIG_THEME get a span lookup; any other type keeps one span per
        // item.
        when (listType) {
            SourceType.WIDGET -> {
                val lookup = WidgetSpanSizeLookup(context, 3)
                lookup.isSpanIndexCacheEnabled = true
                gridLayoutManager.spanSizeLookup = lookup
            }

            SourceType.THEME -> {
                // THEME uses mode 0, where medium banner ads fill a row. BIG_THEME uses mode 1,
                // where only theme items take a single span.
                val lookup = ListSpanSizeLookup(this, column, 0)
                lookup.isSpanIndexCacheEnabled = true
                gridLayoutManager.spanSizeLookup = lookup
            }

            SourceType.BIG_THEME -> {
                val lookup = ListSpanSizeLookup(this, column, 1)
                lookup.isSpanIndexCacheEnabled = true
                gridLayoutManager.spanSizeLookup = lookup
            }

            else -> {}
        }
        (binding.fourthView as RecyclerView).layoutManager = gridLayoutManager
        (binding.fourthView as RecyclerView).setHasFixedSize(true)
        // 4dp converted to pixels and truncated, e.g. 11 px at a density of 2.75.
        val spacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics
        ).toInt()
        val spacingItemDecoration = SpacingItemDecoration(spacing, spacing)
        spacingItemDecoration.ignoreTypeEnabled =
            true
        spacingItemDecoration.ignoredType =
            SourceType.AD_MEDIUM_BANNER.value
        (binding.fourthView as RecyclerView).addItemDecoration(spacingItemDecoration)
        (binding.fourthView as RecyclerView).adapter = adapter
        loadData()
        // Retry asks the server again: the list's pages load anew from the first.
        (binding.secondView as ListNoDataView).setButtonOnClickListener { loadData(); refreshList() }
        adapter.itemListener = changeListener
        // The downloaded-theme observer is registered only for theme lists and only when the
        // remote flag is on. The defaults map must hold a Boolean under this key, or the cast
        // throws.
        if (listType == SourceType.THEME || listType == SourceType.BIG_THEME) {
            val remoteConfig = FirebaseRemoteConfigManager.getInstance()
            val hideDownloaded = remoteConfig.getBoolValue(
                "android_hide_downloaded_theme",
                remoteConfig.defaults["android_hide_downloaded_theme"] as Boolean
            )
            if (hideDownloaded) {
                ThemeEvents.downloadedThemes.observe(
                    viewLifecycleOwner,
                    Observer(LoadStateObserver(this, 1))
                )
            }
        }
        // Both observers are bound to viewLifecycleOwner, so they stop with the view and are
        // registered again each time the view is created.
        val listModel = model as? ListViewModel
        listModel?.stateLiveData?.observe(
            viewLifecycleOwner,
            Observer(LoadStateObserver(this, 0))
        )

    }

    /**
     * Always true, since autoRefresh is a constant true.
     */
    override val isBackToListEnabled: Boolean get() = autoRefresh

    /**
     * 加载列表所需数据，对Loading，加载状态，列表状态进行更新展示
     */
    private fun loadData() {
        (binding.thirdView as ProgressBar).visibility = View.VISIBLE
        (binding.secondView as ListNoDataView).visibility = View.GONE
        (binding.fourthView as RecyclerView).visibility = View.GONE
        (binding.secondView as ListNoDataView).isEnabled = false
        // Observes mDataList for the view's lifetime and submits each new paged list to the
        // adapter.
        val listModel = model as? ListViewModel
        listModel?.mDataList?.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }

    /**
     * The first page as the list shows it: with the medium banner ad put in (see insertAdBanner).
     */
    private suspend fun convertInitialList(list: List<SourceBrief>): List<SourceBrief>? =
        insertAdBanner(this, list, listType, 8)

    /** Loads the list again from its first page. */
    fun refreshList() {
        (model as? ListViewModel)?.refresh()
    }

    /**
     * 刷新指定位置的条目
     */
    override fun onEntryUnlocked(position: Int) {
        // Only that row is rebound; the rest of the list is left untouched.
        adapter.notifyItemChanged(position)
    }

}
