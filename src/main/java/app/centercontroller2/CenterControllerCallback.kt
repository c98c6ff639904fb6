/*
 * Acts as a single callback whose kind, fixed at construction, decides what each call does with
 * its argument. Most kinds store a ViewGroup.LayoutParams into one of the view's numbered
 * layout-params fields. Kind 6 instead treats the argument as a Long playback position. Every call
 * returns Unit, so the result carries nothing.
 */
package app.centercontroller2

import android.media.session.PlaybackState
import android.view.ViewGroup
import com.elbelix.widget.wallpaper.centercontroller.views.CenterControllerView

class CenterControllerCallback(val controllerView: CenterControllerView, val kind: Int) : (Any?) -> Any {
    override operator fun invoke(obj: Any?): Any {
        when (kind) {
            0 -> {
                // Kinds map to fields out of numeric order (0 sets second, 2 sets first), and an
                // argument that is not LayoutParams throws ClassCastException here.
                obj as ViewGroup.LayoutParams
                controllerView.secondLayoutParams = obj
            }
            1 -> {
                obj as ViewGroup.LayoutParams
                controllerView.eighthLayoutParams = obj
            }
            2 -> {
                obj as ViewGroup.LayoutParams
                controllerView.firstLayoutParams = obj
            }
            3 -> {
                obj as ViewGroup.LayoutParams
                controllerView.seventhLayoutParams = obj
            }
            4 -> {
                obj as ViewGroup.LayoutParams
                controllerView.fourthLayoutParams = obj
            }
            5 -> {
                obj as ViewGroup.LayoutParams
                controllerView.thirdLayoutParams = obj
            }
            6 -> {
                // Seek to the position, refresh the details view and keep updating progress while playing
                val position = obj as Long
                // With no media controller the seek is skipped, yet the details view is still
                // moved to the new position against mediaInfo.duration.
                controllerView.mediaController?.transportControls?.seekTo(position)
                controllerView.musicDetailsView?.updateProgress(position, controllerView.mediaInfo.duration)
                // The next progress update is posted only when the state is STATE_PLAYING;
                // otherwise nothing is scheduled from here.
                if (controllerView.mediaController?.playbackState?.state == PlaybackState.STATE_PLAYING) {
                    controllerView.progressHandler.postDelayed(controllerView.progressRunnable, 1000L)
                }
            }
            7 -> {
                obj as ViewGroup.LayoutParams
                controllerView.sixthLayoutParams = obj
            }
            else -> {
                // Kind 8 and any unlisted value, negatives included, end up here and set
                // fifthLayoutParams.
                obj as ViewGroup.LayoutParams
                controllerView.fifthLayoutParams = obj
            }
        }
        return Unit
    }
}
