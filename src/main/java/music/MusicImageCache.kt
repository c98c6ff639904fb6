package music

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

/**
 * What the music widget shows of the track playing now: album art, the player's icon, title and
 * artist. A media listener fills it; until then load() gives plain default images.
 */
object MusicImageCache {
    val cache = MusicState()

    class MusicState {
        var cachedBitmap: Bitmap? = null
        var bitmapOther: Bitmap? = null
        var defaultBitmap: Bitmap? = null
        var defaultIcon: Bitmap? = null
        var titleText: String = "Unknown"
        var artistText: String = "Unknown"

        fun load(context: Context) {
            if (defaultBitmap == null) defaultBitmap = solid(Color.rgb(0x42, 0x42, 0x42))
            if (defaultIcon == null) defaultIcon = solid(Color.rgb(0xE9, 0x1E, 0x63))
        }

        private fun solid(color: Int): Bitmap =
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    }
}
