/*
 * Only reloads the activity's configs; unlike LoadConfigsSuspend, it leaves the list as it is.
 */
package app.config.search

import com.common.firebase.remoteconfig.validation.activity.AdmConfigSearchActivity

class RefreshConfigSuspend(
    private val activity: AdmConfigSearchActivity
) {
    suspend fun run() {
        activity.configViewModel.reloadConfigs()
    }
}
