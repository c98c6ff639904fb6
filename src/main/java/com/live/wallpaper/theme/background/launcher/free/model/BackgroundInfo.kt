/*
 * Mutable background record with nullable text fields and Int type and level values that default
 * to 0.
 */
package com.live.wallpaper.theme.background.launcher.free.model

data class BackgroundInfo(
  var key: String? = null,
  var name: String? = null,
  var type: Int = 0,
  var level: Int = 0,
  var bgPet: String? = null,
  var bgCarpet: String? = null,
)
