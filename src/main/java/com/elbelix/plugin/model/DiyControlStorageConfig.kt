/*
 * Holds the DIY control settings in the form that is stored, without the background, and converts
 * to and from the preview config; the companion names the config, background and preview files.
 */
package com.elbelix.plugin.model

data class DiyControlStorageConfig(
    val shape: Int = 0,
    val svgAlpha: Int = 30,
    val svgBaseColor: String = "#FFFFFF",
    val fontColor: String = "#FFFFFF"
) {
    /**
     * The background is not stored, so the caller passes it back in here; colors are copied
     * without normalizing.
     */
    fun toPreviewConfig(background: Any? = null): DiyControlPreviewConfig {
        return DiyControlPreviewConfig(
            shape = shape,
            svgAlpha = svgAlpha,
            svgBaseColor = svgBaseColor,
            fontColor = fontColor,
            background = background
        )
    }

    companion object {
        const val CONFIG_FILE_NAME = "diy_user_config.json"
        const val BACKGROUND_FILE_NAME = "home_bg.jpg"
        const val PREVIEW_FILE_NAME = "preview.jpg"

        /**
         * Drops the preview's background, so a round trip through storage keeps only shape, alpha
         * and the two colors.
         */
        fun fromPreviewConfig(config: DiyControlPreviewConfig): DiyControlStorageConfig {
            return DiyControlStorageConfig(
                shape = config.shape,
                svgAlpha = config.svgAlpha,
                svgBaseColor = config.svgBaseColor,
                fontColor = config.fontColor
            )
        }
    }
}
