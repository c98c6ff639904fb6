/*
 * Pairs each change interval in milliseconds with its label string resource, and resolves a raw
 * interval back to its mode.
 */
package com.live.wallpaper.theme.background.launcher.free.model

import com.live.wallpaper.theme.background.launcher.free.R

enum class TimeMode(val time: Int, val text: Int) {
    Time30s(30 * 1000, R.string.change_frequency_30s),
    Time1m(60 * 1000, R.string.change_frequency_1M),
    Time3m(3 * 60 * 1000, R.string.change_frequency_3m),
    Time5m(5 * 60 * 1000, R.string.change_frequency_5m),
    Time10m(10 * 60 * 1000, R.string.change_frequency_10m);
    companion object {
        /**
         * Needs an exact millisecond match: 60000 gives Time1m, while 45000 matches nothing and
         * also falls back to Time1m.
         */
        fun getMode(flipInterval: Int):TimeMode {

            for (mode in values()){
                if(flipInterval == mode.time){
                    return mode
                }
            }
            // 默认返回 1m
            return Time1m
        }
    }
}
