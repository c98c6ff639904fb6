/*
 * Passes an activity result to the picker's listener. Kind 0 reads the result as a camera success
 * flag, and every other kind reads it as a list of Uris.
 */
package attachment

import android.net.Uri
import androidx.activity.result.ActivityResultCallback

internal class PickerResultCallback<T>(private val owner: AttachmentPicker, private val kind: Int) : ActivityResultCallback<T> {
    override fun onActivityResult(result: T) {
        when (kind) {
            0 -> {
                // The stored Uri is read before it is replaced, so the reported photo is the one
                // just captured. The listener is called only when the capture succeeded.
                val photoTakenUri = owner.inputUriPhotoTaken
                owner.inputUriPhotoTaken = owner.uriProvider.invoke()
                if (result as Boolean) owner.listener.onPhotoTaken(photoTakenUri)
            }
            1 -> owner.listener.onMediaSelected(result as List<Uri>)
            else -> owner.listener.onMediaSelected(result as List<Uri>)
        }
    }
}
