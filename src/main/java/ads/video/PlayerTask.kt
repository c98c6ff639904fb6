/*
 * Holds runnable work for the ad player, where kind picks the job. Kind 0 finishes the ad: it
 * releases the player, switches to the image media type, stops the progress timer and marks the
 * controller FINISHED. Kind 1 only releases the player, kind 2 updates progress, and any other
 * value starts playback.
 */
package ads.video

import adcallback.VideoAdCallback
import adcontrol.AdController
import reporting.ErrorReporter

class PlayerTask(private val player: AdPlayer, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Any exception is reported instead of thrown, so the steps after a failing one
                // are skipped.
                try {
                    player.userStarted = false
                    player.releasePlayer()
                    player.setMediaType(MediaType.Image)
                    player.progressTimer?.cancel()
                    player.progressTimer = null
                    player.isCompleted = true
                    player.isLoading = false
                    (player.callback as VideoAdCallback?)?.controller?.updateState(AdController.State.FINISHED)
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            }
            1 -> player.releasePlayer()
            2 -> with(player) {
                updateProgress()
                // Once the player is stopped, the timer is cancelled and cleared after this final
                // progress update.
                if (isStopped) {
                    progressTimer?.cancel()
                    progressTimer = null
                }
            }
            else -> player.startPlayback()
        }
    }
}
