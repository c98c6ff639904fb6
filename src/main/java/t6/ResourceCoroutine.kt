package t6

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.live.wallpaper.theme.background.launcher.free.fragment.MixFragment
import kotlinx.coroutines.CoroutineScope

/** Plays the Home tab's subscribe animation again each time the tab resumes. */
class ResourceCoroutine(private val fragment: MixFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            if (fragment.view != null) fragment.binding.pagView.play()
        }
    }
}
