package app.pet

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.live.wallpaper.theme.background.launcher.free.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The naming dialog's buttons: 0 closes it; 1 confirms, once the pet's package (its images) is in
 * its folder, downloading it first when it is not (checkPetCoroutine). An egg has no package.
 */
internal class PetNameClickListener(private val dialog: PetNameDialog, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            dialog.dismissAllowingStateLoss()
            return
        }
        val context = dialog.context ?: return
        val pet = dialog.pet
        if (pet == null) {
            prepareCacheDir(dialog)
            return
        }
        dialog.binding.confirmButton.isEnabled = false
        val zip = File(context.cacheDir, "pet_${pet.key}.zip").path
        dialog.lifecycleScope.launch(Dispatchers.IO) { checkPetCoroutine(dialog, pet.key, context, pet.packageUrl, zip) }
    }
}

/** The pet's folder is ready: the dialog hands the typed names (the pet's, its master's) to its callback and closes. */
internal fun prepareCacheDir(dialog: PetNameDialog) {
    dialog.scope?.invoke(dialog.binding.petNameEdit.text.toString(), dialog.binding.eggNameEdit.text.toString())
    dialog.dismissAllowingStateLoss()
}

/** The pet's package could not be had: the dialog says so and can confirm again. */
internal fun refreshPetDialog(dialog: PetNameDialog, context: Context) {
    if (dialog.dismissed) return
    Toast.makeText(context, R.string.pet_name_package_failed, Toast.LENGTH_SHORT).show()
    dialog.binding.confirmButton.isEnabled = true
}
