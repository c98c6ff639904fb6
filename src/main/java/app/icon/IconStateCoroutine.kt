/*
 * Stores an unlock record for the icon, keyed by holder.iconPackName or empty when null.
 */
package app.icon

import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import iconpack.IconPack

suspend fun IconStateCoroutine(holder: IconItemViewHolder, icon: IconPack) {
    AppDataBase.getInstance().themeGoodsUnlockStatusDao().insertUnlockStatus(holder.iconPackName ?: "", icon.icon)
}
