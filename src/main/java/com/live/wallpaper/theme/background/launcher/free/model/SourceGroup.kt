/*
 * Groups search results by category type.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import remoteconfig.FirebaseRemoteConfigManager

data class SourceGroup(val type: Int,
                       val list: List<SourceBrief>?,
                       val category: CategoryRecommend? = null) {

	/**
	 * Wraps a single item in a one-element list.
	 */
	constructor(type: Int, item: SourceBrief) : this(type, listOf(item))

	companion object {

		fun fromMap(typeList : Map<String, List<SourceBrief>>?): List<SourceGroup> {
			return if (typeList.isNullOrEmpty()) {
				emptyList()
			} else {
				// The order comes from the remote search config's type list. Each type is looked
				// up by its string form, and types with no entry are dropped.
				FirebaseRemoteConfigManager.getInstance().getSearchConfig(false).getSearchCategoryType().mapNotNull { type ->
					typeList[type.toString()]?.let { list -> SourceGroup(type, list) }
				}
			}
		}
	}
}
