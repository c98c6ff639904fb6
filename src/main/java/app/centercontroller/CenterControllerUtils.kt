package app.centercontroller

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.elbelix.widget.wallpaper.centercontroller.models.ControllerVisualLayer
import entries.IconEntry
import java.io.File
import androidx.core.content.ContextCompat
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication

/** The control center's shared helpers, on the application context. */
object CenterControllerUtils {

    lateinit var context: Context

    /** Takes the application context the helpers work on; later calls keep the first. */
    @JvmStatic
    fun ensureInitialized() {
        if (!::context.isInitialized) context = ThemeApplication.appContext ?: ThemeApplication.instance
    }

    /** The DIY tile shape [shape] (DiyControlUserConfig.SHAPE_*), a copy of its own; null for another value. */
    @JvmStatic
    fun getDiyControlDrawable(shape: Int, context: Context): Drawable? = when (shape) {
        0 -> R.drawable.diy_control_round
        1 -> R.drawable.diy_control_star
        2 -> R.drawable.diy_control_love
        3 -> R.drawable.diy_control_flower
        4 -> R.drawable.diy_control_fangyuan
        else -> null
    }?.let { loadMutableDrawable(it, context) }

    /** The drawable [res] as an instance of its own, safe to tint. */
    @JvmStatic
    fun loadMutableDrawable(res: Int, context: Context): Drawable? = ContextCompat.getDrawable(context, res)?.mutate()

    /** An image of a control-center theme as a drawable: a file, a resource id, a bitmap or a drawable. */
    @JvmStatic
    fun toDrawable(image: Any?, context: Context): Drawable? = when (image) {
        is Drawable -> image.constantState?.newDrawable()?.mutate() ?: image
        is Int -> loadMutableDrawable(image, context)
        is Bitmap -> BitmapDrawable(context.resources, image)
        is File -> BitmapFactory.decodeFile(image.path)?.let { BitmapDrawable(context.resources, it) }
        // a path, or a picture's Uri (content:, file:)
        is String -> (if (image.startsWith("/")) BitmapFactory.decodeFile(image)
            else runCatching { context.contentResolver.openInputStream(Uri.parse(image))?.use { BitmapFactory.decodeStream(it) } }.getOrNull())
            ?.let { BitmapDrawable(context.resources, it) }
        else -> null
    }

    @JvmStatic
    fun setBackgroundImage(view: View, image: Any?) {
        view.background = toDrawable(image, view.context)
    }

    @JvmStatic
    fun loadIconInto(image: Any?, view: ImageView) {
        view.setImageDrawable(toDrawable(image, view.context))
    }

    /** A tile in one state: the layer's icon on the layer's background. */
    @JvmStatic
    fun applyVisualLayer(view: ImageView, layer: ControllerVisualLayer?) {
        loadIconInto(layer?.icon, view)
        setBackgroundImage(view, layer?.background)
    }

    /** A background or album picture, with the app's watermark over it when [addWatermark]. */
    @JvmStatic
    fun loadImageWithWatermark(view: ImageView, image: Any?, addWatermark: Boolean) {
        loadIconInto(image, view)
        view.foreground = if (addWatermark) loadMutableDrawable(R.drawable.filter, view.context) else null
    }

    @JvmStatic
    fun loadRoundedImage(view: ImageView, image: Any?, corner: Int) {
        if (image == null) view.setImageDrawable(null)
        else Glide.with(view).load(if (image is Drawable) image else image).transform(RoundedCorners(maxOf(1, corner))).into(view)
    }

    /** The screen brightness (0-255); null where it can't be read. */
    @JvmStatic
    val brightnessValue: Int?
        get() {
            ensureInitialized()
            return runCatching { Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS) }.getOrNull()
        }

    /** The music volume and its maximum. */
    @JvmStatic
    fun getVolumeRange(): IconEntry {
        ensureInitialized()
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC) to audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }
}
