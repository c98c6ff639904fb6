/*
 * Shows a theme search screen in two modes: before a search, hot tags, stored search history and
 * category recommendations; after one, result rows in a grid. onCreate turns the saved key into
 * pendingState and sets up a fragment-scoped view model. onCreateView builds the binding, and
 * onViewCreated attaches listeners, then either re-runs the saved search or calls loadThemes. Both
 * loads run on the IO dispatcher inside task objects. The companion's showSearchState and
 * showLoadResult set the loading, list and empty views from a LoadResult. hotTagShown records
 * which mode is current and is kept across recreation through the saved state.
 */
package app.search

import prefs.PrefsHelper
import app.text.SearchTextWatcher
import app.callback.BackPressedCallback
import app.databinding.AdmConfigSearchBinding
import android.util.TypedValue
import config.ConfigManager
import androidx.viewbinding.ViewBindings
import session.AppSession
import app.coroutine.FoldOperation
import app.icon.SearchResultAdapter
import app.icon.SpacingItemDecoration
import app.pet.PetViewModelFactory
import app.result.LoadResult
import app.result.Error
import app.result.Success
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.db.entity.RewardAdUnlockStatusEntity
import com.live.wallpaper.theme.background.launcher.free.model.CategoryRecommend
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.HotTag
import com.live.wallpaper.theme.background.launcher.free.model.SourceGroup
import com.live.wallpaper.theme.background.launcher.free.ui.view.ListNoDataView
import viewmodel.BasicsViewModel
import app.viewmodel.RemoteDataSource
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThemeSearchFragment : BaseSourceFragment() {
    
    /**
     * Assigned only in onCreateView, so any access before the view exists throws.
     */
    lateinit var binding: AdmConfigSearchBinding
    /**
     * Built on first use, so the same adapter instance survives view recreation while the fragment
     * lives.
     */
    val themeAdapter: SearchResultAdapter by lazy { SearchResultAdapter(SearchTagClickListener(this)) }
    
    var tagMap:LinkedHashMap<String, CategoryRecommend>? = null
    var sourceList: MutableList<HotTag>? = null
    /**
     * Filled in onCreate from the saved bundle and cleared in onViewCreated once applied, so it is
     * used at most once per restore.
     */
    var pendingState: SearchState? = null
    /**
     * Set true by loadThemes and false by submitSearch; showLoadResult reloads the hot-tag list
     * only while it is true.
     */
    var hotTagShown: Boolean = true // 热门搜索
    var categoryList:ArrayList<CategoryRecommend>? = null
    var searchKey: String = ""
    /** The last search's results by type code, with their lock state; rows are drawn from it. */
    var searchTypeMap: MutableMap<String, MutableList<SourceBrief>>? = null

    fun filterRecommendations(themes: List<CategoryRecommend>?) = filterRecommendations(this, themes)

    fun applyAdLocks(data: List<SourceBrief?>?, statusList: List<RewardAdUnlockStatusEntity>?) = applyAdLocks(this, data, statusList)

    /** Stored unlocks (a card unlocked elsewhere) update the lock state of the rows shown. */
    fun observeViewModel() {
        // Observes with the fragment as owner, not the view, so updates also arrive while no view
        // exists. Every adapter item is cast to SourceGroup.
        getModel().basicsData.observe(this) { status ->
            themeAdapter.items.forEach { applyAdLocks((it as SourceGroup).list, status) }
            themeAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Returns the same value for every source type.
     */
    override fun getSourceListEntry(sourceType: SourceType): Int {
        return 6
    }

    override val isBackToListEnabled: Boolean = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            val key = it.getString("state_search_key").orEmpty()
            val showHot = it.getBoolean("state_show_hot_tag", true)
            pendingState = SearchState(key, showHot)
        }

        // Without an activity there is no model and no unlock observer for this fragment instance.
        val activity = activity ?: return
        val application: Application = activity.application
        val vm: BasicsViewModel = ViewModelProvider(
            viewModelStore,
            PetViewModelFactory(application, 6),
            defaultViewModelCreationExtras
        )[RemoteDataSource::class.java]
        // Must be set before observeViewModel, which reads it through getModel().
        model = vm
        observeViewModel()
        AppSession.getInstance().balance.observe(this) { check(this is ThemeSearchFragment) }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent and not attached, so the caller's container decides the
        // layout.
        val view = inflater.inflate(2131624331, null, false)
        // id of the view checked last, reported when it is missing
        var missingId = 2131427548
        // Each required child is looked up in turn, and missingId is moved ahead before each
        // lookup. If one lookup returns null, the exception names the first view that is missing.
        val backButton = ViewBindings.findChildViewById<View>(view, 2131427548) as ImageView?
        if (backButton != null) {
            missingId = 2131427775
            if (ViewBindings.findChildViewById<View>(view, 2131427775) as ConstraintLayout? != null) {
                missingId = 2131427957
                val empty = ViewBindings.findChildViewById<View>(view, 2131427957) as ListNoDataView?
                if (empty != null) {
                    missingId = 2131428547
                    val clearButton = ViewBindings.findChildViewById<View>(view, 2131428547) as ImageView?
                    if (clearButton != null) {
                        missingId = 2131428608
                        val loading = ViewBindings.findChildViewById<View>(view, 2131428608) as ProgressBar?
                        if (loading != null) {
                            missingId = 2131429274
                            val rvTheme = ViewBindings.findChildViewById<View>(view, 2131429274) as RecyclerView?
                            if (rvTheme != null) {
                                missingId = 2131429302
                                val searchEdit = ViewBindings.findChildViewById<View>(view, 2131429302) as EditText?
                                if (searchEdit != null) {
                                    // The root must be a ConstraintLayout; any other root type
                                    // fails this cast.
                                    val root = view as ConstraintLayout
                                    binding = AdmConfigSearchBinding(root, backButton, empty, clearButton, loading,
                                        rvTheme, searchEdit)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_search_key", searchKey)
        outState.putBoolean("state_show_hot_tag", hotTagShown)
    }
    
    /**
     * Listeners are attached before any data loads, so results from either load land in an adapter
     * that is already wired.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        binding.backButton.setOnClickListener(SearchClickListener(this, 0))
        
        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this, 13))
        binding.clearButton.setOnClickListener(SearchClickListener(this, 1))
        binding.searchEdit.setOnEditorActionListener(EditorActionListener(this))
        // Sets the clear button's starting visibility from the current text, which may already be
        // filled on restore. The text watcher added next receives later changes.
        binding.clearButton.visibility = if (binding.searchEdit.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.searchEdit.addTextChangedListener(SearchTextWatcher(this, 4))
        
        // Picks 4 columns when the boolean resource is true and 2 otherwise. The span lookup
        // receives the same count, so it can size rows against that width.
        val columnCount = if (activity.resources?.getBoolean(2131034120) == true) 4 else 2
        val gridLayoutManager = GridLayoutManager(activity, columnCount)
        gridLayoutManager.spanSizeLookup = GridSpanSizeLookup(columnCount)
        binding.rvTheme.layoutManager = gridLayoutManager
        // Converts 5 dp into whole pixels. For example, a density of 3.0 gives 15 px for both
        // spacing values.
        val spacePx = TypedValue.applyDimension(1, 5f, activity.resources.displayMetrics).toInt()
        binding.rvTheme.addItemDecoration(SpacingItemDecoration(spacePx, spacePx))
        binding.rvTheme.adapter = themeAdapter
        binding.empty.setButtonOnClickListener(SearchClickListener(this, 2))
        themeAdapter.itemClickListener = ThemeItemClickListener(0, this, activity)
        themeAdapter.broadcastManager = ThemeItemClickListener(3, this, activity)
        // A result row shown to its end loads the next page of its type.
        themeAdapter.onLoadMore = { row ->
            val key = row.keyword!!
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { loadTypeList(this@ThemeSearchFragment, key, row.page + 1, row.viewType, FoldOperation(1, key, row)) }
        }
        val state = pendingState
        if (state != null) {
            pendingState = null
            hotTagShown = state.showHotTag
            // A saved search is replayed only when hot tags were hidden and the key is non-empty.
            // Every other restored state falls back to loadThemes.
            if (!hotTagShown) {
                val key = state.key
                if (key.isNotEmpty()) {
                    binding.searchEdit.setText(key)
                    // Clearing searchKey lets submitSearch pass its same-key check and run the
                    // search again.
                    searchKey = ""
                    submitSearch(key)
                    return
                }
            }
            loadThemes()
        } else {
            loadThemes()
        }
    }
    
    /**
     * With both sourceList and categoryList cached, it only rereads history from preferences and
     * redraws, with no network load. Otherwise it disables input, shows the spinner, and starts
     * LoadHotDataTask.
     */
    fun loadThemes() {
        val activity = activity ?: return
        hotTagShown = true
        
        // 有缓存，直接设置数据并返回
        if (sourceList != null && categoryList != null) {
            val history = ArrayList<String>()
            val sharedPreferences: SharedPreferences = activity.applicationContext
                .getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
            val historyString = sharedPreferences.getString("PREF_KEY_SEARCH_KEY", "")
            if (historyString != "" && historyString != null) {
                // The history is stored as one comma-joined string. For example, "cat,dog" yields
                // two entries, and an empty or missing value yields none.
                history.addAll(historyString.split(","))
            }
            themeAdapter.updateData(null,null,null,sourceList,history,null,categoryList)
            return
        }
        
        // 获取数据
        binding.searchEdit.isEnabled = false
        binding.loading.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        binding.rvTheme.visibility = View.GONE

        lifecycleScope.launch(Dispatchers.IO, block = LoadHotDataTask(this, activity, null))
    }
    
    /**
     * While the clear button is visible, back goes to that button's click handler; otherwise the
     * hosting activity is finished.
     */
    fun handleBack() {
        if (binding.clearButton.visibility == View.VISIBLE) {
            binding.clearButton.performClick()
        } else {
            activity?.finish()
        }
    }
    
    fun submitSearch(rawText: String?) {
        val activity = activity ?: return
        val text = rawText?.takeIf { it.isNotEmpty() } ?: return
        // Empty or null text is ignored, and so is a repeat of the key in searchKey. searchKey is
        // not set in this method.
        if (searchKey == text) return

        hotTagShown = false

        // search history is kept as a comma-separated list of at most 50 entries, newest last
        val history = ArrayList<String>()
        val sharedPreferences: SharedPreferences = activity.applicationContext
            .getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
        val historyString = sharedPreferences.getString("PREF_KEY_SEARCH_KEY", "")
        if (historyString != "" && historyString != null) {
            history.addAll(historyString.split(","))
        }
        // Keeps at most 50 entries by dropping the oldest first. If the text is already stored,
        // that entry is also removed and the text moves to the end. For example, "a,b,c" plus "b"
        // becomes "a,c,b".
        if (history.size >= 50) {
            history.removeAt(0)
        }
        val removed = history.indexOf(text)
        if (removed != -1) {
            history.removeAt(removed)
        }
        history.add(text)
        val encodedHistory = history.joinToString(",")
        // Both branches write the same key in the same preferences file. Below API 26 the write
        // goes through PrefsHelper; otherwise it goes through an asynchronous apply.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefsHelper.put("PREF_KEY_SEARCH_KEY", encodedHistory, PrefsHelper.getPrefs("ad_mediation_prefs"))
        } else {
            val appCtx = activity.applicationContext
            appCtx.getSharedPreferences("ad_mediation_prefs", Context.MODE_PRIVATE)
                .edit()
                .putString("PREF_KEY_SEARCH_KEY", encodedHistory)
                .apply()
        }
        
        // The input stays disabled until showSearchState or showLoadResult turns it back on.
        binding.searchEdit.isEnabled = false
        binding.searchEdit.setText(text)
        binding.loading.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE
        binding.rvTheme.visibility = View.GONE

        lifecycleScope.launch(Dispatchers.IO, block = SearchTask(text, this, activity, null))
    }

    /**
     * id is used directly as an adapter position.
     */
    override fun onEntryUnlocked(id:Int) = themeAdapter.notifyItemChanged(id)

    companion object {
        
        // FilterRecommendations
        fun filterRecommendations(fragment: ThemeSearchFragment, themes: List<CategoryRecommend>?): ArrayList<CategoryRecommend>? {
            val availableTypes = ConfigManager.getConfig().allResourceValue
            if (themes == null) return null
            val result = ArrayList<CategoryRecommend>()
            for (item in themes) {
                if (availableTypes.isEmpty()) continue
                for (type in availableTypes) {
                    if (type.value != item.type) continue
                    result.add(item)
                    break
                }
            }
            return result
        }
        
        // Each entry is first locked when it is not free, then takes isLocked from the first
        // status whose key matches. Entries and statusList must be non-null whenever data has
        // entries. Null or empty data changes nothing.
        fun applyAdLocks(fragment: ThemeSearchFragment, data: List<SourceBrief?>?, statusList: List<RewardAdUnlockStatusEntity>?) {
            if (data.isNullOrEmpty()) return
            for (source in data) {
                source!!.isAdLocked = !source.ifFree()
                for (status in statusList!!) {
                    if (status.key != source.key) continue
                    source.isAdLocked = status.isLocked
                    break
                }
            }
        }
        
        // Success shows the list and Error shows the empty view. Any other result hides both,
        // while the spinner is always hidden and input re-enabled.
        fun showSearchState(fragment: ThemeSearchFragment, result: LoadResult) {
            fragment.binding.searchEdit.isEnabled = true
            fragment.binding.rvTheme.visibility = if (result is Success<*>) View.VISIBLE else View.GONE
            fragment.binding.empty.visibility = if (result is Error<*>) View.VISIBLE else View.GONE
            fragment.binding.loading.visibility = View.GONE
        }
        
        fun showLoadResult(fragment: ThemeSearchFragment, result: LoadResult) {
            fragment.binding.searchEdit.isEnabled = true
            fragment.binding.empty.visibility = if (result is Error<*>) View.VISIBLE else View.GONE
            fragment.binding.rvTheme.visibility = if (result is Success<*>) View.VISIBLE else View.GONE
            fragment.binding.loading.visibility = View.GONE
            // While hot tags are still the current mode, loadThemes redraws them from the cache,
            // or starts another load if either list is still null.
            if (fragment.hotTagShown) {
                fragment.loadThemes()
            }
        }
    }
    
}
