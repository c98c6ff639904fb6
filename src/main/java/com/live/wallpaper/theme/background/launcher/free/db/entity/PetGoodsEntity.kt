/*
 * Holds one pet goods record as a Serializable data class whose mutable fields all have defaults.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import app.pet.PetType
import java.io.Serializable

/**
 * Without explicit values, style takes the EAT entry's style code and count starts at zero.
 */
data class PetGoodsEntity(var key: String = "",
                          var name: String = "",
                          var level: Int = 0,
                          var thumbUrl: String = "",
                          var style: Int = PetType.EAT.style,
                          var count: Int = 0): Serializable {

}
