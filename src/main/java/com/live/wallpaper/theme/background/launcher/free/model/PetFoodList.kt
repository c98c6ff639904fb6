/*
 * Holds a nullable list of PetTool entries under foodList, which defaults to null.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class PetFoodList(
    var foodList: List<PetTool>? = null,
)
