/*
 * Groups drawable ids, colors and an optional typeface; unset fields default to zero or null.
 */
package com.elbelix.plugin.model

import android.graphics.Typeface

data class CenterControllerConfig(
    val parentDrawableId: Int = 0,
    val colorLight: Int = 0,
    val textNormalColor: Int = 0,
    val typeface: Typeface? = null,
    val warnImageId: Int = 0,
    val watermarkImageId: Int = 0,
)
