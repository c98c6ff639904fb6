/*
 * Holds the settings for a single floating PiP ad slot, parsed from JSON with Gson. It derives the
 * values callers use: a refresh interval with a lower bound, and whether the slot may be shown.
 * Parsing does no filtering, and any failure yields null.
 */
package com.ad.mediation.sdk.models

import android.util.Log
import com.google.gson.Gson
import debug.AdDebug

/**
 * 悬浮 PiP 广告配置：单广告位 **id**；**refreshInterval** 为秒，1～4 时按 5 秒下限；**display** 非 1 时不展示悬浮。
 */
data class AdMediationPipConfig(
    var id: String = "",
    var refreshInterval: Int = 15,
    var display: Int = 0
) {
    /** 实际刷新间隔（秒）；≤0 时为 0；1～4 按 5 秒。 */
    val effectiveRefreshIntervalSec: Int
        get() = when {
            // Zero or a negative value disables refresh. Otherwise the minimum applies, so 3
            // becomes 5 and 15 stays 15.
            refreshInterval <= 0 -> 0
            else -> maxOf(refreshInterval, MIN_REFRESH_INTERVAL_SEC)
        }

    val isDisplayEnabled: Boolean get() = display == 1

    /**
     * Valid only when id has non-whitespace text and display equals exactly 1.
     */
    val isValid: Boolean
        get() = id.isNotBlank() && isDisplayEnabled

    companion object {
        const val MIN_REFRESH_INTERVAL_SEC = 5
        private const val TAG = "AdMediationPipConfig"

        @JvmStatic
        fun buildByJson(json: String): AdMediationPipConfig? {
            try {
                if (AdDebug.debugEnabled) {
                    Log.d(TAG, "json $json")
                }
                // An empty string or a bare empty object returns null instead of a config with
                // default values.
                if (json.isEmpty() || json == "{}") return null
                val config =
                    Gson().fromJson(json, AdMediationPipConfig::class.java)
                if (AdDebug.debugEnabled) {
                    Log.d(TAG, "ret $config")
                }
                return config
            } catch (throwable: Throwable) {
                if (AdDebug.debugEnabled) {
                    Log.e(TAG, throwable.toString())
                }
            }
            return null
        }
    }
}
