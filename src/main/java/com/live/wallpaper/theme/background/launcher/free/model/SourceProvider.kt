/*
 * Contract that the paged source reads: a load-state LiveData to post to, a suspend fetch by page,
 * an optional list converter, and the source type.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import androidx.lifecycle.MutableLiveData
import app.result.LoadResult
import app.result.SourceType

interface SourceProvider {
    fun getLoadState(): MutableLiveData<LoadState>

    suspend fun getSourceList(page: Int = 0): LoadResult

    fun getConvertList(): (suspend (List<SourceBrief>) -> List<SourceBrief>?)?

    fun getType(): SourceType
}
