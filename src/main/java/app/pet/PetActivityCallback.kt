package app.pet

import com.live.wallpaper.theme.background.launcher.free.db.entity.PetStatusEntity
import com.live.wallpaper.theme.background.launcher.free.pet.PetActivity
import functions.Transform

/** The pet room's observer of its pet's status (kind 5): the room shows each new status. */
internal class PetActivityCallback(private val activity: PetActivity, @Suppress("UNUSED_PARAMETER") kind: Int) : Transform {
    override fun invoke(value: Any?): Any? {
        (value as PetStatusEntity?)?.let { activity.showStatus(it) }
        return Unit
    }
}
