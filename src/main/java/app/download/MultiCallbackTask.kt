/*
 * A single class implements several callback interfaces, and kind decides which behaviour an
 * instance has; target, index and payload mean different things for each kind. execute reschedules
 * a CaptchaTask on its ReportTask at the next attempt. invoke forwards a position change to a
 * video, media or playback listener. onClick starts setting a wallpaper from an activity (kind 4)
 * or from a fragment, and logs an analytics event either way.
 */
package app.download

import adapter.ItemAdapter

import app.ads3.AdEventReporter

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.j0_2

import com.facebook.appevents.p_2
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import com.live.wallpaper.theme.background.launcher.free.activity.WallpaperActivity
import com.live.wallpaper.theme.background.launcher.free.model.hasWatermarkTier

import coroutines.CoroutineLauncher
import coroutines.DispatcherHolder

import dialogs.ClickCallback

import media.MediaEventListener
import media.MediaPosition
import mediaevents.MediaListenerAction

import playback.PlaybackListener
import playback.PlaybackPosition
import playbackevents.PlaybackListenerAction

import scheduling.WorkerPool

import sync.EventSink

import tasks.CaptchaTask

import remoteconfig.ContextHolder

import video.VideoEventListener
import video.VideoPosition
import videoevents.VideoListenerAction

import view.ViewStateHost

import app.handlers.WallpaperSetCoroutine
import wallpaperui.FragmentWallpaperJob
import app.search.WallpaperFragment
import wallpaperui.WallpaperItem

class MultiCallbackTask(
    val target: Any?,
    val index: Int,
    val kind: Int,
    val payload: Any?
) : EventSink, VideoListenerAction, MediaListenerAction, PlaybackListenerAction, ClickCallback {

    /**
     * Kind 0: index holds the attempt number and payload holds the entry. TaskRunnable queues this
     * task when there is no network.
     */
    constructor(task: ReportTask?, entry: CaptchaTask?, index: Int) : this(task, index, 0, entry)

    constructor(owner: ItemAdapter?, activity: FragmentActivity?, item: WallpaperItem?, index: Int) : this(owner, index, 5, item)

    /**
     * payload is the type string that onClick logs under "type".
     */
    constructor(target: Any?, type: String?, index: Int, kind: Int) : this(target, index, kind, type)

    override fun execute(): Any? {
        (target as ReportTask).callback.schedule(payload as CaptchaTask, index + 1, false)
        return null
    }

    override fun invoke(o: Any?) {
        when (kind) {
            // Kind 1 goes to a video listener, kind 2 to a media listener, and any other kind to a
            // playback listener.
            1 -> (o as VideoEventListener).onPositionChanged(target as VideoPosition, payload as VideoPosition, index)
            2 -> {
                val listener = o as MediaEventListener
                ViewStateHost.state
                // For kind 2, the one-argument discontinuity call always comes before the
                // three-argument one.
                listener.onPositionDiscontinuity(index)
                listener.onPositionDiscontinuity(target as MediaPosition, payload as MediaPosition, index)
            }
            else -> (o as PlaybackListener).onPositionChanged(target as PlaybackPosition, payload as PlaybackPosition, index)
        }
    }

    override fun onClick() {
        when (kind) {
            // Kind 4 expects target to be a WallpaperActivity. Any other kind expects a
            // WallpaperFragment.
            4 -> {
                val wallpaperActivity = target as WallpaperActivity
                val bitmap = wallpaperActivity.previewBitmap
                // A missing or recycled preview only shows a toast, but the click event is still
                // logged.
                if (bitmap == null || bitmap.isRecycled) {
                    Toast.makeText(
                        wallpaperActivity,
                        R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    ThemeApplication.instance
                    // A watermark is added only when the tier check passes and the wallpaper is
                    // not unlocked, purchased or rewarded. For example, a passing tier with
                    // isRewarded true gives false.
                    val addWatermark = hasWatermarkTier(p_2.x()) &&
                        !wallpaperActivity.isUnlocked &&
                        !wallpaperActivity.isPurchased &&
                        !wallpaperActivity.isRewarded
                    // The job runs in the activity's j0_2.i scope on WorkerPool.shared.
                    val scope = j0_2.i(wallpaperActivity)
                    DispatcherHolder.defaultDispatcher
                    CoroutineLauncher.launch(
                        scope,
                        WorkerPool.shared,
                        null,
                        WallpaperSetCoroutine(
                            addWatermark,
                            wallpaperActivity,
                            bitmap,
                            index,
                            null
                        ),
                        2
                    )
                }
                // Logged whether or not setting the wallpaper started.
                val bundle = Bundle()
                bundle.putString("type", payload as String?)
                AdEventReporter.logEvent(bundle, "A_Wa_Install_Install_onClick")
            }
            else -> {
                val wallpaperFragment = target as WallpaperFragment
                wallpaperFragment.activity?.let { context ->
                    if (!wallpaperFragment.bitmaps.isNullOrEmpty() && wallpaperFragment.bitmaps!!.size > wallpaperFragment.currentIndex) {
                        val bitmap: Bitmap? = wallpaperFragment.bitmaps?.get(wallpaperFragment.currentIndex)
                        if (bitmap == null) {
                            Toast.makeText(
                                context,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            val pos = WallpaperFragment.keyFor(wallpaperFragment.currentIndex)
                            // keyFor turns the index into the key used by lockedKeys and
                            // unlockedKeys. A null lockedKeys counts as not locked.
                            val isLocked = wallpaperFragment.lockedKeys?.contains(pos) == true
                            val actionState =
                                ContextHolder.shouldWatermark(
                                    wallpaperFragment.unlockMode,
                                    wallpaperFragment.themeKey,
                                    wallpaperFragment.isFree,
                                    isLocked,
                                    wallpaperFragment.unlockedKeys.contains(pos)
                                )
                            // The result of shouldWatermark becomes the job's actionState, and the
                            // job runs in the fragment's j0_2.i scope.
                            val scope = j0_2.i(wallpaperFragment)
                            DispatcherHolder.defaultDispatcher
                            CoroutineLauncher.launch(
                                scope,
                                WorkerPool.shared,
                                null,
                                FragmentWallpaperJob(wallpaperFragment, actionState, bitmap, index, null),
                                2
                            )
                        }
                    }
                }
                // Logged even when the fragment has no activity or no usable bitmap.
                val bundle = Bundle()
                bundle.putString("type", payload as String?)
                AdEventReporter.logEvent(bundle, "A_T_Install_Wa_InstallSuccess")
            }
        }
    }

}
