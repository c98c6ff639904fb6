/*
 * Parses an ad-mediation config from JSON with Gson and keeps an ordered list of ad entries,
 * dropping any entry whose own check returns false. After a load succeeds, updateSuccess trims the
 * active list to the entries up to and including the winning one. getAdList and getBannerMax then
 * read that trimmed list until reset or a failed update clears it, at which point they fall back
 * to the full ads list.
 */
package com.ad.mediation.sdk.models

import android.util.Log
import com.google.gson.Gson
import debug.AdDebug

data class AdMediationConfig(
    var effect: NativeBannerEffect? = null,
    var ads: List<AdMediationAdInfo> = emptyList(),
    //广告样式
    var layout: Int = 0,
    var refreshInterval: Int = 20,
    //广告列表-开关
    var listAdOn: Int = 0,
    //心跳信息开关
    var heartbeat: Int = 0,
    //广告缓存数
    var cacheNum: Int = 1,
    var retryTime: Int = 0,
    var smallSize: Int = 0,
    var btnBottom: Boolean = true,
) {
    /**
     * Null means no trimming is active, so getAdList returns the full ads list.
     */
    var lastSuccessList: List<AdMediationAdInfo>? = null

    fun check() {
        val list = mutableListOf<AdMediationAdInfo>()
        this.ads.forEach {
            if (it.check()) {
                list.add(it)
            }
        }
        this.ads = list
    }

    fun getAdList(): List<AdMediationAdInfo> {
        if (lastSuccessList == null) return ads
        return lastSuccessList!!
    }

    fun getBannerMax(): AdMediationAdInfo? {
        getAdList().forEach {
            // Returns the first MAX banner or native entry in the active list, in list order, or
            // null if none matches.
            if (it.adType == AdType.AD_MAX_BANNER || it.adType == AdType.AD_MAX_NATIVE) {
                return it
            }
        }
        return null
    }

    companion object {

        @JvmStatic
        fun buildByJson(json: String): AdMediationConfig? {
            try {
                if (AdDebug.debugEnabled) {
                    Log.d("AdMediationConfig", "json $json")
                }
                // An empty string or a bare empty object gives null rather than a default config.
                if (json.isEmpty() || json == "{}") return null
                var config =
                    Gson().fromJson<AdMediationConfig>(json, AdMediationConfig::class.java)
                // The safe call guards against Gson returning null, so entries are filtered only
                // on a parsed object.
                config?.check()
                if (AdDebug.debugEnabled) {
                    Log.d("AdMediationConfig", "ret $config")
                }
                return config
            } catch (throwable: Throwable) {
                if (AdDebug.debugEnabled) {
                    Log.e("AdMediationConfig", throwable.toString())
                }
            }
            return null
        }
    }

    fun isTop(adWrapper: AdMediationAdInfo?): Boolean {
        if (adWrapper == null) return false
        // With no entries, any non-null candidate counts as top.
        if (ads.isEmpty()) return true
        val indexOf = ads.indexOf(adWrapper)
        // Only positions 0 and 1 count, and an entry that is not in the list (index -1) gives
        // false.
        return (indexOf == 0 || indexOf == 1)
    }

    fun reset() {
        lastSuccessList = null
    }

    fun updateSuccess(adWrapper: AdMediationAdInfo?): Int {
        if (adWrapper != null) {
            val indexOf = ads.indexOf(adWrapper)
            if (indexOf > -1) {
                // For example, a winner at index 2 of 5 entries gives count 3, so the first three
                // entries become the active list. subList is a view backed by ads.
                val count = minOf(ads.size, indexOf + 1)
                lastSuccessList = ads.subList(0, count)
                return count
            }
            // An entry that is not found clears trimming just like a null entry does, and -1 is
            // returned.
            lastSuccessList = null
        } else {
            lastSuccessList = null
        }
        return -1
    }
}
