/*
 * Enumerates two ad states: Loading and NULL.
 */
package com.ad.mediation.sdk.models

enum class AdStatus {
    Loading,
    NULL
}
