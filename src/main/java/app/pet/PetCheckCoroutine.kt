package app.pet

import android.content.Context
import app.download2.FetchManager
import app.pet.PetNameDialog.Companion.isCacheDirReady
import callbacks.ControllerItemBinding

/**
 * A download is only enqueued when the pet directory is not already prepared.
 */
internal suspend fun checkPetCoroutine(
    it: PetNameDialog,
    path: String,
    context: Context,
    tag: String,
    dataKey: String
) {
    // isCacheDirReady also prepares the cache directory on the main thread when it returns true.
    if (!isCacheDirReady(it, path)) {
        FetchManager.instance.enqueueDownload(
            context.applicationContext,
            path, tag, dataKey, ControllerItemBinding(
                it,
                dataKey,
                context,
                path,
                18
            )
        )
    }
}
