/*
 * Dialog for naming an egg or a pet, which also holds the dismissed flag and the cache-folder
 * check used by the pet coroutines. The caller sets mode, pet and petType before the view is
 * created, and onViewCreated picks the layout variant from them. The close and confirm buttons
 * pass control to PetNameClickListener with actions 0 and 1. Dismissing marks the dialog as
 * dismissed and cancels every FetchManager download, so a later initPetCoroutine call returns
 * without unpacking.
 */
package app.pet

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.ads3.AdEventReporter
import app.dialogs.BaseDialogFragment
import app.download2.FetchManager
import app.download2.WallpaperStorage
import com.bumptech.glide.Glide
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import databinding.InstallIconBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import widgets.EditTextBinder

class PetNameDialog : BaseDialogFragment() {

    lateinit var binding: InstallIconBinding
    var pet: PetEntity? = null

    /**
     * -1 means not set, and onViewCreated then dismisses the dialog at once. 0 selects one of the
     * egg layouts, and any other value selects the pet-name layout.
     */
    var mode: Int = -1

    var petType: Int = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.install_icon_layout, container, false)

        binding = InstallIconBinding.bind(root)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A window feature has to be requested before the dialog's content is set, which is
            // why this is done while the view is still being created.
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissed = true
        // Cancels all FetchManager downloads, not only the one this dialog started.
        FetchManager.cancelAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (mode == -1) {
            // The state-loss variant avoids an exception if the dismissal happens after the host
            // has saved its state.
            dismissAllowingStateLoss()
            return
        }

        when {
            // Mode 0 without a pet hides the item list and shows a built-in picture chosen by
            // petType: 0 gets one picture, any other value gets the other.
            mode == 0 && pet == null -> {
                binding.itemList.visibility = View.INVISIBLE
                if (petType == 0) {
                    binding.petImage.setImageResource(R.drawable.picture_36)
                } else {
                    binding.petImage.setImageResource(R.drawable.picture_11)
                }
                AdEventReporter.logAdEvent("A_Pet_EggNameEdit_Window_Show")
            }

            // Mode 0 with a pet keeps the item list visible but hides the close button.
            mode == 0 -> {
                binding.closeButton.visibility = View.INVISIBLE
                // context is null once the fragment is detached, and the image load is then
                // skipped.
                context?.let { Glide.with(it).load(pet?.thumbUrl ?: "").into(binding.petImage) }
                AdEventReporter.logAdEvent("A_Pet_EggNameEdit_Window_Show")
            }

            else -> {
                binding.itemList.visibility = View.INVISIBLE
                context?.let { Glide.with(it).load(pet?.thumbUrl ?: "").into(binding.petImage) }
                AdEventReporter.logAdEvent("A_Pet_PetNameEdit_Window_Show")
            }
        }

        EditTextBinder.bind(binding.petNameEdit, binding.petNameHint, true)
        EditTextBinder.bind(binding.eggNameEdit, binding.eggNameHint, true)
        binding.closeButton.setOnClickListener(PetNameClickListener(this, 0))
        binding.confirmButton.setOnClickListener(PetNameClickListener(this, 1))
    }

    var scope: ((Any?, Any?) -> Unit)? = null
    /**
     * Set in onDismiss and read by initPetCoroutine, which skips unpacking for a closed dialog.
     */
    var dismissed: Boolean = false

    companion object {

        /**
         * Returns true only when the fragment still has a context and the pet folder for path
         * exists as a directory. Any exception while looking it up counts as not ready. On success
         * it also runs prepareCacheDir on the main thread before returning.
         */
        suspend fun isCacheDirReady(
            it: PetNameDialog,
            path: String
        ): Boolean {
            val context = it.context ?: return false
            try {
                val petDir = WallpaperStorage.getPetFile(
                    context, path
                )
                if (!petDir.exists() || !petDir.isDirectory) {
                    return false
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                return false
            }
            withContext(Dispatchers.Main) {
                prepareCacheDir(it)
            }
            return true
        }
    }
}
