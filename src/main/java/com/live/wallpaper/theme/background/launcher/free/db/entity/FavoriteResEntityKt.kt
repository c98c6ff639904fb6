/*
 * Converts a stored favorite into a SourceBrief by copying its fields one for one, leaving the
 * entity unchanged.
 */
package com.live.wallpaper.theme.background.launcher.free.db.entity

import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

fun FavoriteResEntity.toSourceBrief(): SourceBrief {
    // The key goes through the constructor, the other fields are set inside also, and also returns
    // the new object.
    return SourceBrief(key).also {
        it.packageUrl = this.packageUrl
        it.thumb = this.thumb
        it.previewLong = this.previewLong
        it.previewShort = this.previewShort
        it.previewSmall = this.previewSmall
        it.previewLarger = this.previewLarger
        it.isFree = this.isFree
        // The entity's type is copied into sourceType under a different name.
        it.sourceType = this.type
        it.widgetType = this.widgetType

        it.themeThumb = this.themeThumb

        // storageKey is written straight to the underscore-prefixed _storageKey field.
        it._storageKey = storageKey

        it.controlCenterThumb = this.controlCenterThumb
        it.livewallaperThumb = this.livewallaperThumb
    }
}
