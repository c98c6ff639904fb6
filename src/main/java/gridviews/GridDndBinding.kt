package gridviews

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elbelix.widget.wallpaper.centercontroller.views.AnimationImageView

/** The do-not-disturb tile of the panel's grid. */
class GridDndBinding(val delete: ImageView, val disturbText: ImageView, val doNotDisturb: AnimationImageView, val itemLayout: ConstraintLayout, val tag: Int)

/** A slider tile (brightness, volume) of the add list. */
class AdFormParams(val delete: Any, val itemLayout: Any, val name: Any, val seekBar: Any)

/** The volume tile's slider sets the music volume. */
class FutureSupplier(val adapter: viewholders.ControllerAdapter) : (Int) -> Unit {
    override fun invoke(value: Int) {
        val audio = adapter.panel.context.getSystemService(android.content.Context.AUDIO_SERVICE) as android.media.AudioManager
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, value, 0)
    }
}
