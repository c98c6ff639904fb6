/*
 * Feeds a paged list from a SourceProvider: each load fetches on the IO dispatcher, runs the
 * result through SourceBriefHelper.operateData, hands it to the paging callback, and reports
 * errors through the provider's load-state LiveData. One page counter, starting at 1, sets both
 * the page fetched on later loads and the next key.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import androidx.paging.PageKeyedDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.result.Error
import app.result.Success

class SourceBriefDataSource(private val provider: SourceProvider) : PageKeyedDataSource<Int, SourceBrief>() {
    /**
     * Raised before each later load and lowered again if that load fails, so a retry asks for the
     * same page.
     */
    var page = 1
    //初始化数据
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, SourceBrief>) {
        CoroutineScope(Dispatchers.IO).launch {
            val sourceList = provider.getSourceList().let {
                // On any result that is not Success, the callback is never called. Only an Error
                // posts an error state; other results just end the coroutine.
                if (it !is Success<*>) {
                    if (it is Error<*>) {
                        provider.getLoadState().postValue(LoadState.Error())
                    }
                    return@launch
                }
                val sourceList = it.data as List<SourceBrief>
                // Items are tagged with page 1 here, and 1 is handed back as the key for the next
                // load.
                val data = SourceBriefHelper.operateData(provider.getType(), sourceList, page)
                // Without a converter, or if it returns null, the processed list is used.
                provider.getConvertList()?.invoke(data) ?: data
            }
            callback.onResult(sourceList, null, page)
            provider.getLoadState().postValue(LoadState.Success)
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SourceBrief>) {
        // The key in params is not read, so the counter alone picks the page: after the first load
        // this asks for 2, then 3.
        page++
        CoroutineScope(Dispatchers.IO).launch {
            val sourceList = provider.getSourceList(page).let {
                if (it !is Success<*>) {
                    page--
                    if (it is Error<*>) {
                        provider.getLoadState().postValue(LoadState.Error())
                    }
                    return@launch
                }
                val sourceList = it.data as List<SourceBrief>
                // Later pages skip the provider's converter and post no Success load state.
                val data = SourceBriefHelper.operateData(provider.getType(), sourceList, page)
                data
            }
            callback.onResult(sourceList, page)
        }
    }

    /**
     * Left empty, so nothing is ever loaded before the first page.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, SourceBrief>) {

    }


}
