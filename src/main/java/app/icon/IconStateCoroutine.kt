package app.icon

import iconpack.IconPack

/**
 * Records an unlock status for this holder's icon pack name and icon.
 */
suspend fun IconStateCoroutine(holder: IconItemViewHolder, icon: IconPack) {
    com.facebook.appevents.p_2.u().themeGoodsUnlockStatusDao().insertUnlockStatus(holder.iconPackName, icon.icon)
}
