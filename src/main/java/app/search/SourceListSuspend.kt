/*
 * Hands the list to the host's submitList and does nothing else.
 */
package app.search

import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief

object SourceListSuspend {
    suspend fun SourceListSuspend(host: SourceListHost, list: ArrayList<SourceBrief>) {
        host.submitList(list)
    }
}
