/*
 * Loads the goods whose keys are in the given pet's favourite-food keys and stores them in
 * favoriteFoods. It shows them only when the food panel is the current panel, then always
 * refreshes the views.
 */
package app.pet

import app.db.dao.EntityQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetGoodsEntity
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity

suspend fun PetActivity.loadFavoriteFoods(petForLoad: PetEntity) {
    // Throws if the view model has not been initialised yet.
    petViewModel

    val favoriteKeys = petForLoad.favoriteFoodKeys
    val petDao = PetRepository.petDao
    val builder = StringBuilder()
    builder.append("\n        SELECT *\n        FROM petGoods\n        Where [key] in (")
    // Writes one placeholder per favourite key, so the IN list lines up with the keys passed as
    // arguments to EntityQuery below.
    appendPlaceholders(builder, favoriteKeys.size)
    val sql = builder.append(")").append("\n").append("        ").toString()
    @Suppress("UNCHECKED_CAST")
    favoriteFoods = performSuspending(
        petDao.database,
        true,
        true,
        EntityQuery(4, sql, favoriteKeys)
    ) as List<PetGoodsEntity>

    if (currentPanel == binding.foodPanel.root) {
        showGoods(favoriteFoods ?: emptyList())
    }
    refreshViews()
}
