/*
 * Loads the pet list and the hatching general info in parallel. It then shows the no-data view
 * when either load failed while the activity holds nothing of that kind; otherwise it hides the
 * view.
 */
package app.pet

import app.result.LoadResult
import app.result.Success
import com.live.wallpaper.theme.background.launcher.free.pet.PetHatchingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class UpdateHatchingViewJob(
    private val coroutineScope: CoroutineScope,
    private val activity: PetHatchingActivity
) {
    suspend fun run() {
        // Both async calls start before either await, so the two loads overlap.
        val deferred1 = coroutineScope.async { LoadPetStatusJob(activity).run() }
        val deferred2 = coroutineScope.async { LoadHatchingStatusJob(activity).run() }
        
        val petListResult = deferred1.await() as LoadResult
        val generalInfoResult = deferred2.await() as LoadResult
        
        // For example, a failed pet list with petListCount 3 still hides the view, while the same
        // failure with a count of 0 shows it.
        if ((activity.petListCount == 0 && petListResult !is Success<*>) || 
            (generalInfoResult !is Success<*> && activity.generalInfoCount == 0)) {
            activity.binding.noDataView.setEnabled(true)
            // The values 0 and 8 are View.VISIBLE and View.GONE.
            activity.binding.noDataView.setVisibility(0)
            activity.binding.noDataView.setNoDataViewVisibility(0)
            activity.binding.noDataView.setLoadingVisibility(8)
        } else {
            activity.binding.noDataView.setVisibility(8)
        }
    }
}
