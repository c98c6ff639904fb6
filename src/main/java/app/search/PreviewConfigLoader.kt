/*
 * Loads the DIY control preview config for the fragment's controlKey. It falls back to a built-in
 * default when the key is empty or blank, or when loading returns null, and then runs preview
 * setup on the main thread.
 */
package app.search

import androidx.fragment.app.FragmentActivity
import app.centercontroller.CenterControllerUtils
import app.centercontroller.ControllerConfig
import com.elbelix.plugin.model.DiyControlPreviewConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import theme.DrawableResources

class PreviewConfigLoader(
    private val activity: FragmentActivity,
    private val settings: DiyControlFragment
) {

    suspend fun load() {
        // Initialization runs before any config lookup, even when the key turns out to be blank.
        CenterControllerUtils.ensureInitialized()
        val configKey = settings.controlKey
        val isEmpty = configKey.isEmpty() == true
        var loaded: DiyControlPreviewConfig? = null
        if (!isEmpty && !configKey.isBlank()) {
            loaded = ControllerConfig.loadConfig(activity, configKey)
        }
        val fallback = DiyControlPreviewConfig(0, 30, "#FFFFFF", "#FFFFFF", DrawableResources.diy_home_bg)
        val config = loaded ?: fallback
        withContext(Dispatchers.Main) {
            PreviewSetupCoroutine(settings, config, activity).run()
        }
    }
}
