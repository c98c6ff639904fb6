/*
 * Hands a loaded source list to the owning fragment. If the activity is still alive and the shared
 * reference holds a non-empty list, the owner's items are replaced and refreshed; otherwise a long
 * toast reports that there is no data.
 */
package app.search

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.SourceBrief
import kotlin.jvm.internal.Ref

class ApplySourcesCoroutine(
    activity: FragmentActivity,
    sourcesRef: Ref.ObjectRef<List<SourceBrief>?>,
    owner: WallpaperFragment,
) {
    private val activity = activity
    private val sourcesRef: Ref.ObjectRef<List<SourceBrief>?> = sourcesRef
    private val owner = owner

    suspend operator fun invoke() {
        // A dying activity clears the shared reference and returns, so the list is dropped without
        // touching any views.
        if (activity.isDestroyed || activity.isFinishing) {
            sourcesRef.element = null
            return
        }
        val sources = sourcesRef.element
        if (!sources.isNullOrEmpty()) {
            owner.items = sources
            owner.refreshItems()
        } else {
            Toast.makeText(activity, R.string.message_no_data, Toast.LENGTH_LONG).show()
        }
    }
}
