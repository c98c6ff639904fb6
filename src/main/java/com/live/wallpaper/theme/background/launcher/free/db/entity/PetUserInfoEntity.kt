/*
 * Serializable data class holding one user's pet state: tool counts by key, pet names, a favorite
 * pet, a background, and Long timestamps with Int counters for food, clean and toilet.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import java.io.Serializable

/**
 * Every property has a default, so Kotlin also emits a no-argument constructor.
 */
data class PetUserInfoEntity(
    var id: String = "",
    var tools: MutableMap<String, Int> = mutableMapOf(),
    var pets: List<String> = emptyList(),
    var favoritePetName: String = "",
    var petBackground: String = "",
    var lastTimePropAd: Long = 0L,
    var lastTimeNotification: Long = 0L,
    var vipFoodLeadPropTime: Long = 0L,
    var vipFoodLeadProp12: Int = 0,
    var vipFoodLeadProp19: Int = 0,
    var vipCleanLeadPropTime: Long = 0L,
    var vipCleanLeadProp12: Int = 0,
    var vipCleanLeadProp19: Int = 0,
    var vipToiletLeadPropTime: Long = 0L,
    var vipToiletLeadProp12: Int = 0,
    var vipToiletLeadProp19: Int = 0,

    ) : Serializable
