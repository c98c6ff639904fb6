/*
 * Maps a search query to a resource type by matching it against each router's word list, with
 * whitespace removed and case ignored. The first exact match returns true with that router's type;
 * otherwise it returns false with null.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName
import types.ResourceType

data class SearchResourcesRouterResponse(
    @SerializedName("searchResourcesRouter") val searchResourcesRouter: List<SearchResourcesRouterItem>? = null,
) {
    private val whitespaceRegex = Regex("\\s+")
    fun findMatchedResourceType(query: String): Pair<Boolean, ResourceType?> {
        // All whitespace goes, including inner spaces, so "  Live Wall " becomes "livewall" and
        // matches a word "LiveWall".
        val normalizedQuery = query.replace(whitespaceRegex, "").lowercase()
        if(normalizedQuery.isBlank() || searchResourcesRouter.isNullOrEmpty()){
            return Pair(false, null)
        }
        searchResourcesRouter?.forEach { router ->
            router.words?.let { words ->
                words.forEach { word ->
                    val normalizedWord = word.replace(whitespaceRegex, "").lowercase()
                    if(normalizedWord == normalizedQuery) {
                        // The type name is compared case-insensitively; a matched word whose
                        // router names no known type still yields true paired with null.
                        val type = ResourceType.entries.firstOrNull {
                            it.resourceType.equals(router.resourceType, true)
                        }
                        return Pair(true, type)
                    }
                }
            }
        }
        return Pair(false, null)
    }
}
