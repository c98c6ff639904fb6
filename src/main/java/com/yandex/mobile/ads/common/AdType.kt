/*
 * Lists six ad formats as plain enum constants, carrying no data.
 */
package com.yandex.mobile.ads.common

/**
 * Each constant's ordinal follows declaration order, so reordering changes ordinals.
 */
enum class AdType {

    BANNER,
    INTERSTITIAL,
    REWARDED,
    NATIVE,
    APP_OPEN_AD,
    RETAIL_MEDIA,
}
