package app.pet

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * A confirmed wish: the wish dialog's status is read again (an ad may have changed it) and the
 * chosen pet saved as the egg's wish (hatchWishSave). Kind 0 comes from a premium user, 1 from
 * the others; both save the same way.
 */
internal class PetWishListener(private val dialog: PetWishDialog, @Suppress("UNUSED_PARAMETER") kind: Int) : () -> Unit {
    override fun invoke() {
        dialog.activity.lifecycleScope.launch {
            dialog.status?.let { status ->
                dialog.status = PetRepository.queryPetStatuses(listOf(status.id)).firstOrNull() ?: status
            }
            dialog.hatchWishSave()
        }
    }
}
