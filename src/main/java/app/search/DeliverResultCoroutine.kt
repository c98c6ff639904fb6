/*
 * Forwards a loaded list to a FoldOperation callback, together with an error flag.
 */
package app.search

import app.coroutine.FoldOperation
import app.result.LoadResult
import app.result.Success
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

internal fun deliverLoadResult(callback: FoldOperation, list: List<SourceBrief>?, result: LoadResult?) {
    // Any result other than Success, including null, counts as an error.
    val isError = result !is Success<*>
    callback.invoke(list, isError)
}
