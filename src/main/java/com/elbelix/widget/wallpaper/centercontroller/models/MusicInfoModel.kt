/*
 * Carries the now-playing state of a music app: the text, the play flag, the album bitmap and the
 * times.
 */
package com.elbelix.widget.wallpaper.centercontroller.models

import android.graphics.Bitmap

data class MusicInfoModel(
    var title: String? = null,      //音乐标题
    var singer: String? = null,     //歌手
    var pkgName: String? = null,    //播放音乐App的包名
    var play: Boolean = false,      //true:播放； false:暂停
    var albumImg: Bitmap? = null,   //专辑图片
    var duration: Long = 0L,        //总时长
    var position: Long = 0L         //当前播放进度
) {
    /**
     * Returns a brand-new default instance, while this object's own fields are left unchanged.
     */
    fun cleared(): MusicInfoModel {
        if (albumImg?.isRecycled ?: true) {
            albumImg?.recycle()
        }
        return MusicInfoModel()
    }
}
