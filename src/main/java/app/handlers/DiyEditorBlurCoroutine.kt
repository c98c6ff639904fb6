package app.handlers

import android.graphics.Bitmap
import android.widget.ImageView
import app.download2.WallpaperStorage
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.DiyControlEditorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Blurs a copy of the preview's picture on the caller's dispatcher into the editor's backdrop. */
suspend fun DiyEditorBlurCoroutine(activity: DiyControlEditorActivity, bitmap: Bitmap) {
    val blurred = WallpaperStorage.blurredCopy(activity.applicationContext, bitmap) ?: return
    withContext(Dispatchers.Main) { activity.requireViewById<ImageView>(R.id.diy_editor_backdrop).setImageBitmap(blurred) }
}
