/*
 * Parses the interstitial ad strategy shown in the JSON below: a cooldown, two loading timeouts
 * and per-user frequency rules. The timeouts are private, so callers read them only through
 * getters that clamp negatives to 0.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

/**
 *   {
 *        "cooldown_duration" : 10,
 *        "splash_loading_timeout" : 5,
 *        "others_loading_timeout" : 3,
 *        "frequency": {
 *            "new_user": { ... },
 *            "old_user": { ... }
 *          }
 *    }
 *
 *   Negative timeouts are read as 0.
 */
data class InterAdStrategyConfig (
    @SerializedName("cooldown_duration")
    var cooldownDuration: Int = 10,
    @SerializedName("splash_loading_timeout")
    private var splashLoadingTimeout: Int = 5,
    @SerializedName("others_loading_timeout")
    private var othersLoadingTimeout: Int = 3,
    @SerializedName("frequency")
    var frequency: InterAdStrategyFrequency = InterAdStrategyFrequency()){
    /**
     * Example: a remote value of -2 returns 0, while 7 is returned unchanged.
     */
    fun getSplashLoadingTimeout(): Int =
        if (splashLoadingTimeout < 0) 0 else splashLoadingTimeout

    fun getOthersLoadingTimeout(): Int =
        if (othersLoadingTimeout < 0) 0 else othersLoadingTimeout
}
