/*
 * Holds ad timing settings that Gson maps from JSON. freq defaults to 0, and repeat defaults to
 * true.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class AdController(
  var freq: Long = 0,
  @SerializedName("show_at_first_time")
  var showAtFirstTime : Boolean = false,
  var repeat: Boolean = true
) : Serializable
