/*
 * Holds one pet's record as a Serializable data class whose mutable fields all have defaults, so
 * it can be built with no arguments.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import app.pet.PetType2
import java.io.Serializable

/**
 * Without an explicit type, a pet takes the DOG entry's type code.
 */
data class PetEntity(var key: String = "",
                     var originName: String = "",
                     var level: Int = 0,
                     var type: Int = PetType2.DOG.type,
                     var thumbUrl: String = "",
                     var packageUrl: String = "",
                     var favoriteFoodKeys: List<String> = listOf(),
                     var favoritePetName: String = "",
                     var select: Boolean = false): Serializable {

}
