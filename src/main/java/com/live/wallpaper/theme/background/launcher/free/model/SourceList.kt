/*
 * Gson model of a resource response: the JSON "resourceList" and "recommends" arrays map to list
 * and recommends, which stay null when absent.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.google.gson.annotations.SerializedName

data class SourceList (

        @SerializedName("resourceList")
        var list: List<SourceBrief>? = null,

        @SerializedName("recommends")
        var recommends: List<SourceBrief>? = null)
