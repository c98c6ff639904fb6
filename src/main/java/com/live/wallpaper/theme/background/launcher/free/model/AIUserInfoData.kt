/*
 * Per-user AI generation state. Labels live in labelMap as a "key:value,key:value" string, which
 * the helpers convert to and from a map. generateClear drops prompt, style, labels and polling
 * progress but keeps the daily count and polling settings; timeOutClear restarts the daily count.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import java.io.Serializable

data class AIUserInfoData(
    var userId: String = "",
    var resKey: String = "",
    var prompt: String = "",
    var style: Int = -1,
    var labelMap: String = "",
    var todayCount: Int = 0,
    var todayTime: Long = 0,
    //记录每一个封装好了的aiPrompt、resKey对应的广告浏览次数
    var eachAIRecordAD: Int = 0,
    //循环获取图片的间隔时间(第一次塞图)
    var firstGetTimeInterval: Int = 0,
    //循环获取图片的间隔时间(第二次开始塞图)
    var getTimeInterval: Int = 0,
    //循环获取图片的总次数
    var getImageTotalCount: Int = 0,
    //循环获取图片的次数
    var getImageRecord: Int = 0,
    //上一次获取图片的时间
    var lastGetImageTime: Long = 0,
    //是否已解锁标签限制
    var coinUnlock: Boolean = false
) : Serializable {

    fun generateClear() {
        resKey = ""
        prompt = ""
        style = -1
        labelMap = ""
        getImageRecord = 0
        lastGetImageTime = 0
    }

    fun generateLabelMap(labelMapString: String): Map<String, String> {
        // Blank input returns an empty map rather than parsing to an empty key.
        if (labelMapString.isBlank()) return mutableMapOf()

        return labelMapString.split(",")
            .associate {
                val tags = it.split(":")
                // Entries without exactly one colon become an empty key and are filtered out;
                // repeated keys keep the last value, so "a:1,b,a:2" gives {a=2}.
                if (tags.size == 2) {
                    Pair(tags[0], tags[1])
                } else {
                    Pair("", "")
                }
            }.filter { (key, value) ->
                key.isNotEmpty()
            }.toMap()
    }

    fun generateLabelMapString(labelMap: Map<String, String>): String {
        // Round-trips with generateLabelMap only if no key or value contains a comma or colon.
        return labelMap.entries.joinToString(separator = ",") { "${it.key}:${it.value}" }
    }

    fun getMapValuesString(labelMap: String): String {
        return generateLabelMap(labelMap).values.joinToString(",")
    }

    fun timeOutClear() {
        todayCount = 0
        // Resets the day window start to now, in milliseconds.
        todayTime = System.currentTimeMillis()
    }
}
