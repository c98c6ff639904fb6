/*
 * Saves an unlock record for one icon of the host's pack, then switches to the main dispatcher and
 * runs MarkIconLoadedJob to show the icon as unlocked.
 */
package app.icon

import com.live.wallpaper.theme.background.launcher.free.db.AppDataBase
import com.live.wallpaper.theme.background.launcher.free.db.entity.ResourceUnlockStatusEntity
import iconpack.IconPack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveUnlockStatusJob(
    private val host: IconItemViewHolder,
    private val item: IconPack,
) {
    suspend fun run() {
        val dao = AppDataBase.getInstance().resourceUnlockStatusDao()
        // The key joins a fixed prefix, the pack name and the icon with a slash; for example, pack
        // "Neon" and icon "clock" give "WatermarkNeon/clock".
        val entity = ResourceUnlockStatusEntity(
            "Watermark${host.iconPackName}/${item.icon}"
        )
        // Stores the unlock record inside a write transaction.
        dao.insert(entity)

        withContext(
            Dispatchers.Main
        ) {
            MarkIconLoadedJob(host, item).run()
        }
    }
}
