/*
 * Only key is a constructor property, so the data-class equals, hashCode and copy ignore banner,
 * relationKey and type.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import app.result.SourceType

import java.io.Serializable

data class BannerInfo(
  var key: String? = null,
) : Serializable {
  var banner: String? = null
  var relationKey: String? = null
  var type: Int = SourceType.THEME.value
}
