package io.bidmachine.analytics.internal.reader

import com.explorestack.protobuf.BytesValue
import com.explorestack.protobuf.Struct
import io.bidmachine.analytics.internal.common.Priority
import io.bidmachine.analytics.internal.common.extractDescription
import io.bidmachine.analytics.internal.common.toProtoBooleanValue
import io.bidmachine.analytics.internal.common.toProtoString
import io.bidmachine.analytics.internal.common.toProtoTimestamp
import io.bidmachine.analytics.internal.model.ErrorBuilder
import io.bidmachine.analytics.internal.model.MalformedRequestException
import io.bidmachine.analytics.internal.model.ReaderRecord
import io.bidmachine.analytics.internal.request.Request
import io.bidmachine.analytics.internal.request.RequestMethod
import io.bidmachine.analytics.internal.request.analyticsErrorReason
import io.bidmachine.protobuf.sdk.Event
import io.bidmachine.protobuf.sdk.Reader
import java.io.FileNotFoundException
import java.io.IOException
import java.text.ParseException

class ReaderRequest(
    endpoint: String,
    private val name: String,
    private val extras: Struct,
    private val records: List<ReaderRecord>,
    private val rawDataSource: RawDataSource,
    priority: Priority = Priority.defaultPriority()
) : Request(RequestMethod.Post, endpoint, priority) {

    interface RawDataSource {
        @Throws(IOException::class, ParseException::class)
        fun toRawData(rule: ReaderRecord.Rule): BytesValue

    }

    override fun asRequest(): ReaderRequest = this

    /**
     * Any exception while building the event is swallowed here, so callers get null instead of a
     * throw and must treat null as "nothing to send".
     */
    override fun serialize(): ByteArray? = runCatching {
        val builder = Reader.newBuilder()
            .setName(name)
        // Records keep their input order in the event.
        for (record in records.map { record ->
            val recordBuilder = Reader.Record.newBuilder()
                .setRule(record.rule.buildRule())
            var error = record.error
            // Raw data is only read when no error was recorded for the record. A record that
            // already carries an error is sent with its rule and error but without data.
            if (error == null) {
                // A read failure never aborts the batch; it becomes this record's error.
                // MalformedRequestException and FileNotFoundException map to no-content,
                // SecurityException to no-access, and anything else, e.g. a plain IOException or
                // ParseException, to invalid.
                error = runCatching { recordBuilder.setRawData(rawDataSource.toRawData(record.rule)) }
                    .exceptionOrNull()?.let {
                        ErrorBuilder(
                            name = name,
                            reason = when (it) {
                                is MalformedRequestException,
                                is FileNotFoundException -> ErrorBuilder.ReaderErrorReason.READER_NO_CONTENT

                                is SecurityException -> ErrorBuilder.ReaderErrorReason.READER_NO_ACCESS
                                else -> ErrorBuilder.ReaderErrorReason.READER_INVALID
                            },
                            description = it.extractDescription()
                        )
                    }
            }
            // Inside run, reason and description are read from the error, whether it came from the
            // record or from the failed read above.
            error?.run {
                recordBuilder.setError(
                    io.bidmachine.protobuf.sdk.Error.newBuilder()
                        .setName(name)
                        .setError(
                            io.bidmachine.protobuf.sdk.Error.Data.newBuilder()
                                .setCode(reason.analyticsErrorReason().number)
                                .setDescription(description)
                                .build()
                        )
                        .build()
                )
            }
            recordBuilder.build()
        }) {
            builder.addRecords(record)
        }
        // The event carries the timestamp of the newest record, if any.
        records.maxByOrNull { it.timestamp }?.let { latest ->
            latest.timestamp.toProtoTimestamp()?.run {
                builder.setTimestamp(this)
            }
        }
        Event.newBuilder()
            .setReader(builder.build())
            .setExtrasPrivate(extras)
            .build()
            .toByteArray()
    }.getOrNull()

    /**
     * General rules carry tag and path. PurCensor rules also carry shouldReport, and a query only
     * when it is non-null.
     */
    private fun ReaderRecord.Rule.buildRule(): Reader.Rule.Builder = Reader.Rule.newBuilder().apply {
        when (this@buildRule) {
            is ReaderRecord.Rule.General -> setGeneralRule(
                Reader.Rule.GeneralRule.newBuilder()
                    .setTag(tag.toProtoString())
                    .setPath(path.toProtoString())
                    .build()
            )

            is ReaderRecord.Rule.PurCensor -> setPurRule(
                Reader.Rule.PurRule.newBuilder()
                    .setTag(tag.toProtoString())
                    .setPath(path.toProtoString())
                    .setShouldReport(shouldReport.toProtoBooleanValue())
                    .also { purBuilder ->
                        query?.let { purBuilder.setQuery(it.toProtoString()) }
                    }
                    .build()
            )
        }
    }

}
