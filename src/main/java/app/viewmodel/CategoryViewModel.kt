package app.viewmodel

import androidx.lifecycle.ViewModel
import app.api.loadContent
import app.result.LoadResult
import app.result.SourceType

/** The categories of a list screen's tabs. */
class CategoryViewModel : ViewModel() {

    /** Success(List<CategoryInfo>) of [type] from the content server, or Error. */
    suspend fun load(type: SourceType): LoadResult =
        loadContent({ getCategoryList(type.value) }) { it.list.orEmpty() }
}
