/*
 * Reloads the activity's config parameters and then refreshes its list, with the refresh waiting
 * until the reload returns.
 */
package app.config.search

import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity

class LoadConfigsSuspend(
    private val activity: AdmConfigSearchActivity
) {
    suspend fun run() {
        activity.configViewModel.reloadConfigs()
        activity.refreshList()
    }
}
