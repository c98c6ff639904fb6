package app.icon

import iconpack.IconPack

/**
 * Writes the same unlock status record as IconStateCoroutine for this icon.
 */
suspend fun IconRetryCoroutine(holder: IconItemViewHolder, icon: IconPack) {
    com.facebook.appevents.p_2.u().themeGoodsUnlockStatusDao().insertUnlockStatus(holder.iconPackName, icon.icon)
}
