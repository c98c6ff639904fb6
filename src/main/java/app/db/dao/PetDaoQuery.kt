package app.db.dao

import androidx.sqlite.SQLiteConnection
import app.callbacks3.DaoListQueryTask
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity

/** Reads the pets of one type (kind 4 and up of the merged RewardsTask). */
class PetDaoQuery(private val type: Int, private val dao: PetDao, private val kind: Int) : (SQLiteConnection) -> List<PetEntity> {
    override fun invoke(connection: SQLiteConnection): List<PetEntity> =
        DaoListQueryTask("SELECT * FROM pet WHERE type = ?", listOf(type.toString()), dao, 2).invoke(connection)
}
