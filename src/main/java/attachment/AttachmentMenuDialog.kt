/*
 * Shows a cancellable bottom sheet with three attachment choices: camera, media and document.
 * Titles are matched to items by position in the list. Each item gets an
 * AttachmentOptionClickListener whose kind, 0, 1 or 2, selects the AttachmentActions call; that
 * listener also dismisses this dialog.
 */
package attachment

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.factory.CollectionUtil
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class AttachmentMenuDialog(activity: AppCompatActivity, titles: List<String?>, action: AttachmentActions) : BottomSheetDialog(activity) {
    init {
        setContentView(R.layout.zui_view_attachment_menu)
        val menuItemCamera = findViewById<TextView>(R.id.menu_item_camera)
        val menuItemMedia = findViewById<TextView>(R.id.menu_item_media)
        val menuItemDocument = findViewById<TextView>(R.id.menu_item_document)
        // Each title is looked up by index, and a null result keeps the text from the layout.
        CollectionUtil.getOrNull(0, titles)?.let { title ->
            menuItemCamera?.text = title
        }
        CollectionUtil.getOrNull(1, titles)?.let { title ->
            menuItemMedia?.text = title
        }
        CollectionUtil.getOrNull(2, titles)?.let { title ->
            menuItemDocument?.text = title
        }
        // These kinds must match AttachmentOptionClickListener: 0 is camera, 1 is media, and
        // anything else is document.
        menuItemCamera?.setOnClickListener(AttachmentOptionClickListener(action, this, 0))
        menuItemMedia?.setOnClickListener(AttachmentOptionClickListener(action, this, 1))
        menuItemDocument?.setOnClickListener(AttachmentOptionClickListener(action, this, 2))
        // A back press or an outside tap can close the sheet without a choice being made.
        setCancelable(true)
    }
}
