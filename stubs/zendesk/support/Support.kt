// Stand-in for the Zendesk Support SDK (not served here). No desk is reachable, so the desk is
// the app's files: an uploaded attachment is copied to files/zendesk/uploads/<token>/ and a
// created request is written to files/zendesk/requests/<id>.json, its attachments named by the
// tokens of earlier uploads. Work runs off the main thread; callbacks come on the main thread,
// as the SDK delivers them, with the request's id or upload's token, or with the error the desk
// would give (an unknown attachment token, an empty description, a file that can't be read).
package zendesk.support

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import zendesk.core.Zendesk

enum class Support {
    INSTANCE;

    private var providers: ProviderStore? = null

    fun init(zendesk: Zendesk) {
        providers = zendesk.context?.let { ProviderStore(File(it.filesDir, "zendesk")) }
    }

    /** Null until [init] ran with an initialized [Zendesk]. */
    fun provider(): ProviderStore? = providers
}

class ProviderStore internal constructor(private val desk: File) {
    private val requests = RequestProvider(desk)
    private val uploads = UploadProvider(desk)

    fun requestProvider(): RequestProvider = requests
    fun uploadProvider(): UploadProvider = uploads
}

private val worker = Executors.newSingleThreadExecutor()
private val main = Handler(Looper.getMainLooper())

/** Runs [work] on the desk's thread and hands its result, or its error, to [callback] on the main thread. */
private fun <T> call(callback: ZendeskCallback<T>?, work: () -> T) {
    worker.execute {
        val outcome = try {
            Result.success(work())
        } catch (e: DeskError) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(DeskError(e.message ?: e.toString(), 0))
        }
        main.post {
            outcome.fold({ callback?.onSuccess(it) }, { callback?.onError(ErrorResponse(it.message!!, (it as DeskError).status)) })
        }
    }
}

private class DeskError(message: String, val status: Int) : Exception(message)

class RequestProvider internal constructor(private val desk: File) {
    fun createRequest(request: CreateRequest, callback: ZendeskCallback<Request>?) = call(callback) {
        if (request.description.isNullOrBlank()) throw DeskError("Description: cannot be blank", 422)
        val attachments = JSONArray()
        for (token in request.attachments) {
            val files = File(desk, "uploads/$token").listFiles()
            if (files.isNullOrEmpty()) throw DeskError("Attachment token not found: $token", 422)
            attachments.put(JSONObject().put("token", token).put("file_name", files[0].name))
        }
        val id = (File(desk, "requests").list()?.size ?: 0) + 1L
        val json = JSONObject()
            .put("id", id)
            .put("subject", request.subject)
            .put("description", request.description)
            .put("tags", JSONArray(request.tags))
            .put("custom_fields", JSONArray(request.customFields.map { JSONObject().put("id", it.id).put("value", it.value) }))
            .put("attachments", attachments)
            .put("created_at", System.currentTimeMillis())
        File(desk, "requests").mkdirs()
        File(desk, "requests/$id.json").writeText(json.toString(2))
        Request(id, request.subject)
    }
}

class UploadProvider internal constructor(private val desk: File) {
    fun uploadAttachment(fileName: String, file: File, mimeType: String, callback: ZendeskCallback<UploadResponse>?) = call(callback) {
        if (!file.isFile) throw DeskError("File not found: $file", 0)
        val token = UUID.randomUUID().toString().replace("-", "")
        val target = File(desk, "uploads/$token/$fileName")
        target.parentFile!!.mkdirs()
        file.copyTo(target)
        UploadResponse(token, mimeType)
    }
}

class CreateRequest {
    internal var subject: String? = null
    internal var description: String? = null
    internal var tags: List<String> = emptyList()
    internal var customFields: List<CustomField> = emptyList()
    internal var attachments: List<String> = emptyList()

    fun setSubject(subject: String?) { this.subject = subject }
    fun setDescription(description: String?) { this.description = description }
    fun setTags(tags: List<String>?) { this.tags = tags.orEmpty() }
    fun setCustomFields(fields: List<CustomField>?) { customFields = fields.orEmpty() }
    fun setAttachments(tokens: List<String>?) { attachments = tokens.orEmpty() }
}

class CustomField(val id: Long, val value: String)

class Request(val id: Long, val subject: String?)

class UploadResponse(val token: String?, val contentType: String)
