package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

import w9.c_2

/**
 * Defaults are zero freq, off at first time, and repeat on.
 */
data class AdController(
  var freq: Long = 0,
  @c_2("show_at_first_time")
  var showAtFirstTime : Boolean = false,
  var repeat: Boolean = true
) : Serializable
