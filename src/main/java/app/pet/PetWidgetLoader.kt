/*
 * Runs two read-only queries on the pet database, styles first and then backgrounds. It then
 * switches to the main thread and passes each list to the dialog's page callback. Both reads
 * finish before either page is filled.
 */
package app.pet

import androidx.room.util.performSuspending
import app.callbacks3.ResultMapper
import app.db.dao.AppCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Loads every stored pet widget style and background into the designer [dialog] (WidgetPageCallback 1 and 2). */
class PetWidgetLoader(private val dialog: PetWidgetDialog, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val database = PetRepository.petDao.database
        val styles = performSuspending(database, true, false, AppCallbacks(0))
        val backgrounds = performSuspending(database, true, false, ResultMapper(29))
        // The page callbacks update the dialog's views, which must happen on the main thread.
        withContext(Dispatchers.Main) {
            WidgetPageCallback(dialog, 1).invoke(styles)
            WidgetPageCallback(dialog, 2).invoke(backgrounds)
        }
    }
}
