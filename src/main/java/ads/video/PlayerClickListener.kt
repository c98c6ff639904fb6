/*
 * Handles clicks on the ad player's controls, where kind picks the action: 0 starts playback as a
 * user request, and any other value toggles mute.
 */
package ads.video

import android.view.View

class PlayerClickListener(private val player: AdPlayer, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Marks the start as user-initiated before playback begins.
                player.userStarted = true
                player.startPlayback()
            }
            else -> {
                // Mute clicks do nothing until the player is ready, and the icon is refreshed
                // after each toggle.
                if (player.isPlayerReady) {
                    if (player.isMuted) {
                        player.mediaPlayer?.setVolume(1f, 1f)
                        player.isMuted = false
                    } else {
                        player.mediaPlayer?.setVolume(0f, 0f)
                        player.isMuted = true
                    }
                    player.updateVolumeIcon()
                }
            }
        }
    }
}
