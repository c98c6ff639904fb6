/*
 * Applies one page of loaded ads to a SourceGridHolder; any kind other than 1 does nothing.
 */
package app.coroutine

import androidx.recyclerview.widget.RecyclerView
import app.icon.SourceGridHolder

class FoldOperation(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (kind) {
        1 -> {
            val newAds = arg1 as List<Any?>?
            val isLastPage = arg2 as Boolean
            val operation = second as SourceGridHolder
            // first holds the keyword the request was made for, so a reply for an older keyword is
            // dropped without touching isLoading.
            if ((first as String?) == operation.keyword) {
                if (!isLastPage) {
                    if (newAds.isNullOrEmpty()) {
                        operation.hasMore = false
                    } else {
                        val adapter = operation.adapter
                        if (adapter != null) {
                            val startPosition = adapter.adsList.size
                            adapter.adsList.addAll(newAds)
                            adapter.notifyItemRangeInserted(startPosition, newAds.size)
                        }
                        operation.cards.scrollBy(1, 0)
                        // Ten or more ads keep paging on: 10 ads set hasMore true, 7 set it false.
                        operation.hasMore = newAds.size >= 10
                        operation.page++
                    }
                }
                // Cleared for every reply matching the keyword, including last and empty pages, so
                // the flag never stays set after one.
                operation.isLoading = false
            }
            Unit
        }

        else -> Unit
    }
}

