/*
 * Unpacks a downloaded pet package into the pet folder and checks the result, refreshing the
 * dialog on the main thread whenever the unpack or the folder check fails.
 */
package app.pet

import android.content.Context
import app.download2.WallpaperStorage
import app.pet.PetNameDialog.Companion.isCacheDirReady
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun initPetCoroutine(
    dialog: PetNameDialog,
    path: String,
    context: Context,
    tag: String,
    dataKey: String
) {
    // dismissed is set by PetNameDialog.onDismiss, so nothing is unpacked for a dialog that is
    // already closed.
    if (dialog.dismissed) {
        return
    }
    val defaultPath =
        WallpaperStorage.getPetDirPath(context)
    val unpacked: Boolean =
        WallpaperStorage.unpackZip(
            path,
            defaultPath,
            tag
        )
    if (unpacked) {
        val ready: Boolean =
            isCacheDirReady(
                dialog,
                dataKey
            )
        if (ready) {
            return
        }
    }
    // Reached when unpackZip returned false or the folder check failed. The refresh runs on Main
    // because it works with the dialog.
    withContext(Dispatchers.Main) {
        refreshPetDialog(
            dialog,
            context
        )
    }
}
