package com.elrotix.app.model

import java.io.Serializable

/**
 * One push message as the server sends it (Gson): its id and type, the time window it may show
 * in ("yyyy-MM-dd HH:mm:ss") and what it shows.
 */
data class PushMsgData(
    val pubId: Int = 0,
    val msgType: Int = 0,
    val startTime: String? = null,
    val endTime: String? = null,
    val content: PushMsgContent? = null,
)

/** What a push message shows and where a tap leads; also the JSON that the notification carries. */
data class PushMsgContent(
    val pushMsgNotification: PushMsgNotification = PushMsgNotification(),
    /** Apps the message recommends; entries already installed or unverified are dropped. */
    val elroTixList: MutableList<PushMsgContentElroTixList> = ArrayList(),
)

/**
 * The notice: its texts, style (0 text, else the big picture pub_img_1), images, an explicit
 * activity to open with one extra, and the target of the tap.
 */
data class PushMsgNotification(
    val title: String? = null,
    val text: String? = null,
    val style: Int = 0,
    val pub_icon: String? = null,
    val pub_img_1: String? = null,
    val img2: String? = null,
    val img3: String? = null,
    val img4: String? = null,
    val img5: String? = null,
    val img6: String? = null,
    val img7: String? = null,
    val activityToLaunch: String? = null,
    val activityIntentKey: String? = null,
    val activityIntentValue: String? = null,
    val targetInfo: PushMsgTargetInfo = PushMsgTargetInfo(),
)

/**
 * Where a tap leads: type 1 the main screen, 6 the URL [targetValue], 7 the store page
 * [targetValue], the splash types the splash screen with the target handed on.
 */
data class PushMsgTargetInfo(
    val targetType: Int = 0,
    val targetValue: String? = null,
    val targetThemeInfo: PushMsgThemeInfo? = null,
)

/** The theme a message points at. */
data class PushMsgThemeInfo(val themeName: String? = null) : Serializable

/** An app that a message recommends. */
data class PushMsgContentElroTixList(
    val app_name: String? = null,
    val pkgname: String? = null,
) {
    /** An entry is usable when it names its app and package. */
    fun verification(): Boolean = !app_name.isNullOrEmpty() && !pkgname.isNullOrEmpty()
}
