package com.live.wallpaper.theme.background.launcher.free.activity

import androidx.appcompat.app.AlertDialog
import app.callbacks3.DispatchClickListener
import android.os.Bundle
import android.view.View
import android.graphics.Bitmap
import androidx.core.os.bundleOf
import app.handlers.ActivityNavigationClickListener
import app.handlers.ImageResultHandler
import app.search.DiyControlFragment
import app.search.DiyPreviewListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.live.wallpaper.theme.background.launcher.free.R

/**
 * The DIY control editor: hosts DiyControlFragment for the DIY control of the extra
 * "extra_control_diy_key" (a new one without it) over the picture the preview shows; the bar's
 * buttons go back (asking first), to the control center's permissions and to the user's themes.
 */
class DiyControlEditorActivity : BaseActivity(), DiyPreviewListener {

    companion object {
        @JvmField
        var editorId = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diy_control_editor)
        requireViewById<View>(R.id.diy_editor_back).setOnClickListener(ActivityNavigationClickListener(this, 0))
        requireViewById<View>(R.id.diy_editor_permissions).setOnClickListener(ActivityNavigationClickListener(this, 1))
        requireViewById<View>(R.id.diy_editor_mine).setOnClickListener(ActivityNavigationClickListener(this, 2))
        if (savedInstanceState == null) {
            val fragment = DiyControlFragment()
            fragment.arguments = bundleOf("control_diy_key" to intent.getStringExtra("extra_control_diy_key"))
            supportFragmentManager.beginTransaction().replace(R.id.diy_editor_container, fragment).commit()
        }
    }

    override fun onPreviewChanged(background: Any?) {
        Glide.with(this).asBitmap().load(background).into(ImageResultHandler(this, 1) as Target<Bitmap>)
    }

    /** Leaving the editor: asks first, the confirm finishes the editor. */
    fun onPrimaryAction() {
        val dialog = AlertDialog.Builder(this).setMessage(R.string.diy_editor_leave).create()
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.diy_cancel)) { d, _ -> d.dismiss() }
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.diy_confirm)) { _, _ -> }
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(DispatchClickListener(10, dialog, this))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = onPrimaryAction()
}
