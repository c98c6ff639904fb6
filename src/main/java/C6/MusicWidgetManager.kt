package C6

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Handler
import android.os.Looper
import app.widget.WidgetUtils
import com.live.wallpaper.theme.background.launcher.free.model.MusicWidgetInfoModel
import com.live.wallpaper.theme.background.launcher.free.service.MusicNotificationListener
import music.MusicImageCache

/**
 * The music widget's link to the player, run by WidgetUpdaterService: it follows the active media
 * session ([c], seen through the notification listener [b]), keeps what plays in [info] (mirrored
 * into MusicImageCache, which the widget draws) and redraws the placed music widgets (type 17).
 * [j] handles the widget's buttons ("music_widget_onclick", extra type: 0 open the player, or
 * the picked app ("MUSIC_OPEN_APP") when none plays, 1 previous, 2 next, 3 play/pause); [f]
 * hears the listener's "notify_posted"/"notify_removed", [g] the players' own broadcasts. [l]:
 * the receivers are registered.
 */
class MusicWidgetManager(@JvmField val a_4: Context) {
    @JvmField var c: MediaSessionManager? = null
    @JvmField val b = ComponentName(a_4, MusicNotificationListener::class.java)
    @JvmField val e = Handler(Looper.getMainLooper())
    @JvmField val info = MusicWidgetInfoModel()
    @JvmField var g: BroadcastReceiver? = null
    private var controller: MediaController? = null

    private val callback = object : MediaController.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadata?) = update()
        override fun onPlaybackStateChanged(state: PlaybackState?) = update()
    }

    @JvmField
    val h = MediaSessionManager.OnActiveSessionsChangedListener { follow(it?.firstOrNull()) }

    @JvmField
    val j = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val type = intent.getIntExtra("type", 0)
            val player = controller
            if (player == null) {
                // With no active player, a tap on the widget opens the music app the user picked
                // in PickerDialog.
                if (type == 0) openApp(context, pickedApp(context))
                return
            }
            when (type) {
                0 -> openApp(context, player.packageName)
                1 -> player.transportControls.skipToPrevious()
                2 -> player.transportControls.skipToNext()
                else -> if (player.playbackState?.state == PlaybackState.STATE_PLAYING) {
                    player.transportControls.pause()
                } else {
                    player.transportControls.play()
                }
            }
        }
    }

    private fun openApp(context: Context, packageName: String?) {
        packageName?.let { context.packageManager.getLaunchIntentForPackage(it) }
            ?.let { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    private fun pickedApp(context: Context): String? =
        context.applicationContext.getSharedPreferences("ad_mediation_prefs", 0).getString("MUSIC_OPEN_APP", "")?.ifEmpty { null }

    @JvmField
    val f = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = refresh()
    }

    /** Reads the active sessions again and follows the first. */
    fun refresh() {
        follow(runCatching { c?.getActiveSessions(b) }.getOrNull()?.firstOrNull())
    }

    private fun follow(next: MediaController?) {
        if (next?.sessionToken != controller?.sessionToken) {
            controller?.unregisterCallback(callback)
            controller = next
            next?.registerCallback(callback, e)
        }
        update()
    }

    private fun update() {
        val metadata = controller?.metadata
        info.title = metadata?.getString(MediaMetadata.METADATA_KEY_TITLE) ?: "Unknown"
        info.singer = metadata?.getString(MediaMetadata.METADATA_KEY_ARTIST) ?: "Unknown"
        info.pkgName = controller?.packageName
        info.play = controller?.playbackState?.state == PlaybackState.STATE_PLAYING
        info.currentCover = metadata?.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
        MusicImageCache.cache.titleText = info.title!!
        MusicImageCache.cache.artistText = info.singer!!
        MusicImageCache.cache.cachedBitmap = info.getCurrentCover(a_4)
        MusicImageCache.cache.bitmapOther = info.pkgName?.let {
            runCatching { (a_4.packageManager.getApplicationIcon(it) as? BitmapDrawable)?.bitmap }.getOrNull()
        }
        WidgetUtils.redrawWidgets(a_4) { it.type == 17 }
    }

    companion object {
        @JvmField
        var l = false
    }
}
