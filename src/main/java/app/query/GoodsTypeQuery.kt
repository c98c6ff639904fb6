/*
 * Gives a connection-bound reader of the pet goods rows whose style column equals the given code.
 * The code is passed as the single bound argument of an EntityQuery, and its rows are returned as
 * goods entities.
 */
package app.query

import androidx.sqlite.SQLiteConnection
import app.db.dao.EntityQuery
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetGoodsEntity

/** Reads the pet goods of one kind (petGoods.style, see app.pet.PetType). */
class GoodsTypeQuery(private val style: Int, @Suppress("UNUSED_PARAMETER") kind: Int) : (SQLiteConnection) -> List<PetGoodsEntity> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(connection: SQLiteConnection): List<PetGoodsEntity> =
        EntityQuery(4, "SELECT * FROM petGoods WHERE style = ?", listOf(style.toString())).invoke(connection) as List<PetGoodsEntity>
}
