/*
 * Makes sure a pet's cache folder exists before the dialog uses it, downloading it when it is
 * missing. When the folder is already there, isCacheDirReady has prepared it on the main thread
 * and nothing else happens. Otherwise the listener hands a finished package to initPetCoroutine on
 * an IO coroutine, and a failed download refreshes the dialog.
 */
package app.pet

import android.content.Context
import app.download2.FetchManager
import app.pet.PetNameDialog.Companion.isCacheDirReady
import androidx.lifecycle.lifecycleScope
import app.download2.AiLockDialogListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun checkPetCoroutine(
    it: PetNameDialog,
    path: String,
    context: Context,
    tag: String,
    dataKey: String
) {
    if (!isCacheDirReady(it, path)) {
        FetchManager.enqueueDownload(
            context.applicationContext,
            // kind 18 of ControllerItemBinding: a downloaded package is unpacked into the pet's
            // folder, a failed download lets the dialog try again
            path, tag, dataKey, object : AiLockDialogListener {
                override fun onDownloadProgress(progress: Int, taskId: String) = Unit

                override fun onDownloadCompleted(taskId: String) {
                    // The coroutine runs in the dialog's lifecycleScope, so it is cancelled along
                    // with that lifecycle. IO is used because initPetCoroutine unpacks files.
                    it.lifecycleScope.launch(Dispatchers.IO) { initPetCoroutine(it, dataKey, context, path, path) }
                }

                override fun onDownloadFailed(taskId: String, error: String) = refreshPetDialog(it, context)
            }
        )
    }
}
