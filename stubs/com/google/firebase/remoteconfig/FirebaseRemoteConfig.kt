package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Stand-in for Firebase Remote Config (not served here). It keeps in-app defaults, settings, and
 * a fetched and an active config as the real client does, and each value carries its source
 * (static, default, remote). Its fetch reads the config template from a local file instead of
 * Firebase's servers: [TEMPLATE_FILE] in the app's files folder, a JSON object of parameter
 * names to values (objects and arrays are kept as their JSON text). A missing or broken file
 * fails the fetch as an unreachable server would. A fetch younger than the minimum fetch
 * interval is served from the last fetched config. The fetched and active configs are kept in
 * the app's preferences, so activated values survive a restart.
 */
class FirebaseRemoteConfig private constructor(private val context: Context) {

    private val executor: Executor = Executors.newSingleThreadExecutor()
    private val defaults = ConcurrentHashMap<String, String>()
    @Volatile private var settings = FirebaseRemoteConfigSettings.Builder().build()
    @Volatile private var active: Map<String, String>? = null

    private val prefs get() = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Values are kept as strings, the way Firebase stores defaults. */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults.clear()
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    fun fetch(): Task<Void?> = fetch(settings.minimumFetchIntervalInSeconds)

    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void?> = Tasks.call(executor) {
        val now = System.currentTimeMillis()
        val last = prefs.getLong(KEY_LAST_FETCH, 0L)
        if (prefs.contains(KEY_FETCHED) && now - last < minimumFetchIntervalInSeconds * 1000) {
            return@call null
        }
        val file = File(context.filesDir, TEMPLATE_FILE)
        val template = try {
            JSONObject(file.readText())
        } catch (e: Exception) {
            throw FirebaseRemoteConfigException("The config template could not be fetched from $file", e)
        }
        val values = JSONObject()
        template.keys().forEach { key -> values.put(key, template.get(key).toString()) }
        prefs.edit().putString(KEY_FETCHED, values.toString()).putLong(KEY_LAST_FETCH, now).commit()
        null
    }

    /** Makes the last fetched config active; false when there is none or it is already active. */
    fun activate(): Task<Boolean> = Tasks.call(executor) {
        val fetched = prefs.getString(KEY_FETCHED, null)
        if (fetched == null || fetched == prefs.getString(KEY_ACTIVE, null)) {
            false
        } else {
            prefs.edit().putString(KEY_ACTIVE, fetched).commit()
            active = parse(fetched)
            true
        }
    }

    fun fetchAndActivate(): Task<Boolean> = fetch().onSuccessTask(executor) { activate() }

    fun getValue(key: String): FirebaseRemoteConfigValue {
        activeConfig()[key]?.let { return FirebaseRemoteConfigValue(it, VALUE_SOURCE_REMOTE) }
        defaults[key]?.let { return FirebaseRemoteConfigValue(it, VALUE_SOURCE_DEFAULT) }
        return FirebaseRemoteConfigValue(DEFAULT_VALUE_FOR_STRING, VALUE_SOURCE_STATIC)
    }

    fun getString(key: String): String = getValue(key).asString()

    fun getBoolean(key: String): Boolean = getValue(key).asBoolean()

    private fun activeConfig(): Map<String, String> =
        active ?: parse(prefs.getString(KEY_ACTIVE, null)).also { active = it }

    private fun parse(json: String?): Map<String, String> {
        if (json == null) return emptyMap()
        val obj = JSONObject(json)
        return obj.keys().asSequence().associateWith { obj.getString(it) }
    }

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val VALUE_SOURCE_REMOTE = 2
        const val DEFAULT_VALUE_FOR_STRING = ""
        const val DEFAULT_VALUE_FOR_BOOLEAN = false

        /** The local config template that fetch reads, in the app's files folder. */
        const val TEMPLATE_FILE = "remote_config.json"

        private const val PREFS = "firebase_remote_config"
        private const val KEY_FETCHED = "fetched"
        private const val KEY_ACTIVE = "active"
        private const val KEY_LAST_FETCH = "last_fetch_time"

        private val instances = HashMap<FirebaseApp, FirebaseRemoteConfig>()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = getInstance(FirebaseApp.getInstance())

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseRemoteConfig = synchronized(instances) {
            instances.getOrPut(app) { FirebaseRemoteConfig(app.applicationContext) }
        }
    }
}

/** Stand-in for a Remote Config value (the SDK is not served here). */
class FirebaseRemoteConfigValue(private val value: String, val source: Int) {

    fun asString(): String = value

    fun asBoolean(): Boolean = when {
        source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC -> FirebaseRemoteConfig.DEFAULT_VALUE_FOR_BOOLEAN
        value.lowercase() in TRUE -> true
        value.lowercase() in FALSE -> false
        else -> throw IllegalArgumentException("[Value: $value] cannot be converted to a boolean.")
    }

    private companion object {
        val TRUE = setOf("1", "true", "t", "yes", "y", "on")
        val FALSE = setOf("0", "false", "f", "no", "n", "off", "")
    }
}

/** Stand-in for Remote Config's settings (the SDK is not served here). */
class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {

    class Builder {
        private var minimumFetchInterval = 12 * 60 * 60L

        fun setMinimumFetchIntervalInSeconds(duration: Long): Builder = apply {
            require(duration >= 0) {
                "Minimum interval between fetches has to be a non-negative number. $duration is an invalid argument"
            }
            minimumFetchInterval = duration
        }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchInterval)
    }
}

/** Stand-in for Remote Config's error type (the SDK is not served here). */
class FirebaseRemoteConfigException(message: String, cause: Throwable? = null) : Exception(message, cause)
