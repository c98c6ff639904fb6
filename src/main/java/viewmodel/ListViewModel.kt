package viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.api.loadContent
import app.result.LoadResult
import app.result.SourceType
import com.live.wallpaper.theme.background.launcher.free.model.LoadState
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import com.live.wallpaper.theme.background.launcher.free.model.SourceBriefDataSourceFactory
import com.live.wallpaper.theme.background.launcher.free.model.SourceProvider

/**
 * The resources of one category ([key]) of [type], or those of [type] found for [searchKey], paged from the content server: [mDataList]
 * grows a page at a time as the list scrolls; [stateLiveData] tells how the first page went, and when a later page fails.
 * [convert] rewrites the first page (e.g. puts in the ad banner).
 */
class ListViewModel(
    application: Application,
    private val type: SourceType,
    private val key: String?,
    private val convert: (suspend (List<SourceBrief>) -> List<SourceBrief>?)?,
    private val searchKey: String? = null,
) : BasicsViewModel(application), SourceProvider {

    val stateLiveData = MutableLiveData<LoadState>()

    val mDataList: LiveData<PagedList<SourceBrief>> = LivePagedListBuilder(
        SourceBriefDataSourceFactory(this),
        PagedList.Config.Builder().setPageSize(PAGE_SIZE).setInitialLoadSizeHint(PAGE_SIZE).setEnablePlaceholders(false).build()
    ).build()

    /** Loads the list again from its first page. */
    fun refresh() {
        mDataList.value?.dataSource?.invalidate()
    }

    override fun getLoadState(): MutableLiveData<LoadState> = stateLiveData

    /** Page [page] of the category; the initial load asks for page 0, which is the first. */
    override suspend fun getSourceList(page: Int): LoadResult = if (searchKey != null) {
        // The search results of [type] for [searchKey] (the search screen's "more").
        loadContent({ search(searchKey, page.coerceAtLeast(1), PAGE_SIZE, type.value.toString()) }) {
            it.typeList?.get(type.value.toString()).orEmpty()
        }
    } else
        loadContent({ getSourceList(key ?: "", type.value, page.coerceAtLeast(1), PAGE_SIZE) }) { it.list.orEmpty() }

    override fun getConvertList(): (suspend (List<SourceBrief>) -> List<SourceBrief>?)? = convert

    override fun getType(): SourceType = type

    companion object {
        const val PAGE_SIZE = 10
    }
}

/** Makes the [ListViewModel] of a category list. */
class ListViewModelFactory(
    private val application: Application,
    private val type: SourceType,
    private val key: String?,
    private val convert: (suspend (List<SourceBrief>) -> List<SourceBrief>?)?,
    private val searchKey: String? = null,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ListViewModel(application, type, key, convert, searchKey) as T
}
