package app.pet

import app.db.dao.EntityQuery
import app.sql.SqlPlaceholders
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity

suspend fun PetActivity.loadFavoriteFoods(petForLoad: PetEntity) {
    // Throws if the view model has not been initialised yet.
    petViewModel

    val favoriteKeys = petForLoad.getFavoriteFoodKeys()
    val petDao = PetRepository.petDao
    val builder = StringBuilder()
    builder.append("\n        SELECT *\n        FROM petGoods\n        Where [key] in (")
    // The keys are bound as query arguments, so the placeholder count must equal
    // favoriteKeys.size.
    SqlPlaceholders.append(favoriteKeys.size, builder)
    val sql = builder.append(")").append("\n").append("        ").toString()
    favoriteFoods = com.moloco.sdk.internal.publisher.F_2.L(
        EntityQuery(4, sql, favoriteKeys),
        petDao.database,
        true,
        true
    )

    // The list is redrawn only while the food panel is showing. A null result is shown as an empty
    // list.
    if (currentPanel == binding.foodLayout.container) {
        showGoods(favoriteFoods ?: emptyList())
    }
    refreshViews()
}
