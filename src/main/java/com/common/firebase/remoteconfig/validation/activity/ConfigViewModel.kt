package com.common.firebase.remoteconfig.validation.activity

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.live.wallpaper.theme.background.launcher.free.ThemeApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ListItem
import remoteconfig.FirebaseRemoteConfigManager

/**
 * The remote-config parameters of the admin config screens: each parameter the app has a
 * default for, or that is forced on this device, with the value the app reads now.
 */
class ConfigViewModel : ViewModel() {
    val configs = MutableLiveData<List<ListItem>>()

    /** Reads the parameters again, off the main thread, and publishes them on the caller's (main) thread. */
    suspend fun reloadConfigs() {
        configs.value = withContext(Dispatchers.IO) { readConfigs() }
    }

    private fun readConfigs(): List<ListItem> {
        val manager = FirebaseRemoteConfigManager.getInstance()
        val remote = FirebaseRemoteConfig.getInstance()
        val forced = ThemeApplication.appContext!!.getSharedPreferences("local_firebase_activated", Context.MODE_PRIVATE).all
        return (manager.defaults.keys + forced.keys).sorted().map { key ->
            val source = if (forced.containsKey(key)) "local" else when (remote.getValue(key).source) {
                FirebaseRemoteConfig.VALUE_SOURCE_REMOTE -> "remote"
                FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> "default"
                else -> "static"
            }
            ListItem(key, manager.getValue(key), source)
        }
    }
}
