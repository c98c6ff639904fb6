/*
 * Gson-mapped list of active shop product ids, which defaults to two coin product ids when no
 * value is supplied.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

data class ShopItemsListConfig(
    @SerializedName("active_productid") var activeProductIds: List<String>? = listOf(
        "1000_coins", "2800_coins"
    )
)
