/*
 * Holds the pet naming dialog's views, looked up by id in an inflated install_icon_layout root.
 * Several fields differ from their ids: itemList reads pet_name_master_row, and eggNameEdit and
 * eggNameHint read pet_name_master_edit and pet_name_master_hint.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.live.wallpaper.theme.background.launcher.free.R

/** The view binding of install_icon_layout, the pet naming dialog. */
class InstallIconBinding(
    val root: View,
    val itemList: View,
    val petImage: ImageView,
    val closeButton: ImageView,
    val confirmButton: TextView,
    val petNameEdit: EditText,
    val petNameHint: TextView,
    val eggNameEdit: EditText,
    val eggNameHint: TextView,
) {
    companion object {
        /**
         * Each requireViewById throws if its id is absent from root, so bind fails at once on a
         * mismatched layout. The arguments are positional and must keep the constructor's
         * parameter order.
         */
        fun bind(root: View) = InstallIconBinding(
            root,
            ViewCompat.requireViewById(root, R.id.pet_name_master_row),
            ViewCompat.requireViewById(root, R.id.pet_name_image),
            ViewCompat.requireViewById(root, R.id.pet_name_close),
            ViewCompat.requireViewById(root, R.id.pet_name_confirm),
            ViewCompat.requireViewById(root, R.id.pet_name_edit),
            ViewCompat.requireViewById(root, R.id.pet_name_edit_hint),
            ViewCompat.requireViewById(root, R.id.pet_name_master_edit),
            ViewCompat.requireViewById(root, R.id.pet_name_master_hint),
        )
    }
}
