/*
 * Observes a lifecycle and, when the owner is created, registers three activity-result launchers:
 * one picks multiple visual media, one opens multiple documents and one takes a picture into a
 * given Uri. Each result goes to a PickerResultCallback whose kind decides how it reaches the
 * listener. The camera flow depends on launchTakePicture storing its target Uri before launching.
 */
package attachment

import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import functions.Supplier

internal class AttachmentPicker(val registry: ActivityResultRegistry, val listener: AttachmentListener, val uriProvider: Supplier<Uri>) : DefaultLifecycleObserver {

    private lateinit var documentLauncher: ActivityResultLauncher<Array<String>>
    /**
     * Holds the Uri from the last camera launch; the callback reads it and then replaces it with a
     * new one from uriProvider.
     */
    lateinit var inputUriPhotoTaken: Uri

    private lateinit var galleryLauncher: ActivityResultLauncher<PickVisualMediaRequest>

    private lateinit var takePicture: ActivityResultLauncher<Uri>

    /**
     * Registration has to happen here, before the owner is started. Because the launchers are
     * lateinit, calling launchTakePicture before onCreate throws.
     */
    override fun onCreate(owner: LifecycleOwner) {
        galleryLauncher = registry.register(
            "GALLERY_PICKER",
            owner,
            ActivityResultContracts.PickMultipleVisualMedia(),
            PickerResultCallback(this, 2)
        )
        documentLauncher = registry.register(
            "DOCUMENT_PICKER",
            owner,
            ActivityResultContracts.OpenMultipleDocuments(),
            PickerResultCallback(this, 1)
        )
        takePicture = registry.register(
            "TAKE_PICTURE",
            owner,
            ActivityResultContracts.TakePicture(),
            PickerResultCallback(this, 0)
        )
    }

    fun launchTakePicture(input: Uri) {
        inputUriPhotoTaken = input
        takePicture.launch(input, null)
    }
}
