package app.callbacks3

import channels.StreamChannel
import client.AttributeKeys
import client.RequestData
import client.ResponseData
import collections.Lists
import com.facebook.appevents.h_2
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Hc_2
import com.inmobi.media.be_2
import com.inmobi.media.ya_2
import com.live.wallpaper.theme.background.launcher.free.db.entity.PetEntity
import com.moloco.sdk.publisher.MediationInfo
import app.coroutine.CoroutineContext
import app.db.dao.PetDao
import functions.Transform
import http.HeaderBuilder
import http.ProtocolVersion
import http.ResponseHeaders
import http.StatusCode
import data.source.ValueSource
import sqlite.Connection
import streams.StreamInput
import tasks.PendingResult
import time.Timestamp
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Locale

/**
 * The three slots hold whatever the selected case casts them to, and caseId picks the branch in
 * invoke. The argument order in each constructor must match the casts of its case.
 */
class ActionDispatcher(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val caseId: Int,
) : Transform {

    /**
     * Builds the else branch (case 4). The source argument is dropped, and the context, request
     * and time fill primary, secondary and tertiary.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        callContext: CoroutineContext,
        requestData: RequestData,
        source: ValueSource,
        requestTime: Timestamp,
    ) : this(callContext, requestData, requestTime, 4)

    /**
     * Builds case 3. The init argument is dropped, and deviceInfo, mediationInfo and staticInfo
     * fill primary, secondary and tertiary.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        init: com.moloco.sdk.internal.services.init.f_2,
        deviceInfo: com.moloco.sdk.internal.services.F_2,
        mediationInfo: com.moloco.sdk.publisher.MediationInfo,
        staticInfo: com.moloco.sdk.internal.services.w_2,
    ) : this(deviceInfo, mediationInfo, staticInfo, 3)

    override fun invoke(p1: Any?): Any? {
        return when (caseId) {
            0 -> {
                val ad = p1 as InMobiNative
                val adMetaInfo = tertiary as AdMetaInfo
                val owner = primary as Hc_2
                Hc_2.a(owner, secondary as be_2, adMetaInfo, ad)
            }

            1 -> {
                val failure = p1 as Throwable
                val pending = tertiary as PendingResult
                val owner = primary as ya_2
                val type = secondary as String
                ya_2.a(owner, type, pending, failure)
            }

            2 -> {
                val connection = p1 as Connection
                val keys = secondary as List<String>
                val dao = tertiary as PetDao
                val sql = primary as String
                val stmt = connection.prepare(sql)
                val result = ArrayList<PetEntity>()
                try {
                    // SQLite parameters are numbered from 1, so key n binds to the nth
                    // placeholder. The list must supply one key per placeholder, in order.
                    var index = 1
                    keys.forEach { key ->
                        stmt.bindText(index, key)
                        index++
                    }
                    // Column positions are resolved once before stepping, not once per row.
                    val cKeyIndex = io.bidmachine.e0_2.t(stmt, "key")
                    val cOriginNameIndex = io.bidmachine.e0_2.t(stmt, "originName")
                    val cLevelIndex = io.bidmachine.e0_2.t(stmt, "level")
                    val cTypeIndex = io.bidmachine.e0_2.t(stmt, "type")
                    val cThumbUrlIndex = io.bidmachine.e0_2.t(stmt, "thumbUrl")
                    val cPackageUrlIndex = io.bidmachine.e0_2.t(stmt, "packageUrl")
                    val cFavoriteFoodKeysIndex = io.bidmachine.e0_2.t(stmt, "favoriteFoodKeys")
                    while (stmt.step()) {
                        val item = PetEntity()
                        val _tmp: String? = stmt.getText(cKeyIndex)
                        item.key = _tmp
                        val _tmp_1: String? = stmt.getText(cOriginNameIndex)
                        item.originName = _tmp_1
                        val _tmp_2: Int
                        // The stored Long is narrowed with toInt, so values outside the Int range
                        // wrap.
                        _tmp_2 = stmt.getLong(cLevelIndex).toInt()
                        item.level = _tmp_2
                        val _tmp_3: Int
                        _tmp_3 = stmt.getLong(cTypeIndex).toInt()
                        item.type = _tmp_3
                        val _tmp_4: String? = stmt.getText(cThumbUrlIndex)
                        item.thumbUrl = _tmp_4
                        val _tmp_5: String? = stmt.getText(cPackageUrlIndex)
                        item.packageUrl = _tmp_5
                        val _tmp_6: String? = stmt.getText(cFavoriteFoodKeysIndex)
                        // The keys are stored as one text column and split by the DAO's converter.
                        // The raw value, possibly null, is passed straight through.
                        item.favoriteFoodKeys = dao.converters.stringToList(_tmp_6)
                        result.add(item)
                    }
                } finally {
                    // The statement is closed even when binding or stepping throws. The partial
                    // result is then discarded.
                    stmt.close()
                }
                result
            }

            3 -> {
                val builder = p1 as HeaderBuilder
                val deviceInfo = primary as com.moloco.sdk.internal.services.F_2
                val mediationInfo = secondary as MediationInfo
                h_2.d(builder, deviceInfo.e, mediationInfo)
                val staticInfo = tertiary as com.moloco.sdk.internal.services.w_2
                // Only this exact bundle id is replaced in the header. Any other value is sent
                // unchanged.
                val bundleHeader = if (staticInfo.a == "com.example.demo2") {
                    "com.example.sampleapp"
                } else {
                    staticInfo.a
                }
                builder.append("X-Moloco-App-Bundle", bundleHeader)
                Unit
            }

            else -> {
                val connection = p1 as HttpURLConnection
                val responseCode = connection.responseCode
                val responseMessage: String? = connection.responseMessage
                // The server's reason phrase wins. Without one, a known code maps to its standard
                // status, and an unlisted code such as 799 gets a generic phrase.
                val status = if (responseMessage != null) {
                    StatusCode(responseCode, responseMessage)
                } else {
                    (StatusCode.byCode[responseCode] as StatusCode?)
                        ?: StatusCode(responseCode, "Unknown Status Code")
                }
                val carrier = primary as CoroutineContext
                // Statuses listed in NULL_BODY_CODES get an empty body without opening any stream.
                val body: io.ktor.utils.io.t_2 = if (responseCode in NULL_BODY_CODES) {
                    io.ktor.utils.io.s_2.b
                } else {
                    // Falls back to the error stream when the input stream can't be opened
                    var stream: BufferedInputStream? = null
                    try {
                        // HttpURLConnection throws IOException here for error statuses such as
                        // 404. The body is then read from the error stream, and a null error
                        // stream yields an empty body.
                        stream = connection.inputStream?.buffered()
                    } catch (e: IOException) {
                        stream = connection.errorStream?.buffered()
                    }
                    if (stream != null) StreamChannel(StreamInput(stream), carrier) else io.ktor.utils.io.s_2.b
                }
                // HttpURLConnection reports the status line under a null key. It maps to "" and
                // the blank filter drops it, so only real header names remain, lowercased.
                val headers = ResponseHeaders(
                    connection.headerFields
                        .mapKeys { it.key?.lowercase(Locale.getDefault()) ?: "" }
                        .filter { it.key.isNotBlank() },
                    0,
                )
                val spec = secondary as RequestData
                val cfg = spec.attributes
                if (cfg.getOrNull(AttributeKeys.key) != null) {
                    throw ClassCastException()
                }
                ResponseData(
                    status,
                    tertiary as Timestamp,
                    headers,
                    ProtocolVersion.standard,
                    body,
                    carrier,
                )
            }
        }
    }

    private companion object {
        val NULL_BODY_CODES = Lists.of(
            arrayOf(StatusCode.noBodyStatus.value, StatusCode.emptyResponseStatus.value)
        )
    }
}
