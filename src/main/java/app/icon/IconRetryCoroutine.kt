/*
 * Saves the icon's unlock status in the database under holder.iconPackName, empty when null.
 */
package app.icon

import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import iconpack.IconPack

suspend fun IconRetryCoroutine(holder: IconItemViewHolder, icon: IconPack) {
    AppDataBase.getInstance().themeGoodsUnlockStatusDao().insertUnlockStatus(holder.iconPackName ?: "", icon.icon)
}
