package com.live.wallpaper.theme.background.launcher.free.activity

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch4.RunnableDispatcher
import app.handlers.FeedbackFileSubmitCoroutine
import app.handlers.FeedbackSubmitClickListener
import app.handlers.FeedbackTextSupplier
import app.handlers.FeedbackUploadCallback
import app.icon.UploadModeAdapter
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.model.FeedbackMode
import com.live.wallpaper.theme.background.launcher.free.model.FeedbackUploadMode
import java.io.File
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zendesk.core.Zendesk
import zendesk.support.Support

/**
 * The feedback form of one feedback mode (extra [EXTRA_MODE]): email, name, description, up to
 * four screenshots and a video. Each file is uploaded to the support desk as it is added; the
 * submit button (FeedbackSubmitClickListener) sends the request with the uploads' tokens.
 */
class FeedbackSubmitActivity : BaseActivity() {

    /** progressContainer and loadingLayout are one view, the progress over the form, named both ways by the code. */
    class Binding(
        val root: View,
        val emailInput: EditText,
        val nameInput: EditText,
        val descriptionInput: EditText,
        val progressContainer: View,
        val loadingLayout: View,
    )

    lateinit var binding: Binding

    /** The tokens of the uploaded files, sent as the request's attachments. */
    val uploadedTokens = ArrayList<String>()
    val attachments: List<String> get() = uploadedTokens

    /** The rating given before the form was opened, if any. */
    var rate: String? = null

    private val screenshots by lazy { FeedbackTextSupplier(this, 0)() as UploadModeAdapter }
    private val videos by lazy { FeedbackTextSupplier(this, 1)() as UploadModeAdapter }
    private var pickingVideo = false
    private val picker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) attach(uri, pickingVideo)
    }

    fun firstUploader(): UploadModeAdapter = screenshots

    fun secondUploader(): UploadModeAdapter = videos

    fun currentMode(): FeedbackMode = intent.getSerializableExtra(EXTRA_MODE) as FeedbackMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_feedback_submit, null, false)
        val progress = ViewCompat.requireViewById<View>(root, R.id.feedback_progress)
        binding = Binding(
            root,
            ViewCompat.requireViewById(root, R.id.feedback_email),
            ViewCompat.requireViewById(root, R.id.feedback_name),
            ViewCompat.requireViewById(root, R.id.feedback_description),
            progress,
            progress,
        )
        setContentView(root)
        ViewCompat.requireViewById<TextView>(root, R.id.feedback_form_title).text = currentMode().title
        // The position in this list is the action of FeedbackSubmitClickListener.
        listOf(R.id.feedback_close, R.id.feedback_clear, R.id.feedback_submit).forEachIndexed { action, id ->
            ViewCompat.requireViewById<View>(root, id).setOnClickListener(FeedbackSubmitClickListener(this, action))
        }
        showUploads(ViewCompat.requireViewById(root, R.id.feedback_images), screenshots, false)
        showUploads(ViewCompat.requireViewById(root, R.id.feedback_video), videos, true)
        if (Support.INSTANCE.provider() == null) {
            Zendesk.INSTANCE.init(this, getString(R.string.zendesk_url), getString(R.string.zendesk_app_id), getString(R.string.zendesk_client_id))
            Support.INSTANCE.init(Zendesk.INSTANCE)
        }
    }

    /** A deleted upload leaves the request; a tap on the placeholder picks a file to add. */
    private fun showUploads(list: RecyclerView, adapter: UploadModeAdapter, video: Boolean) {
        list.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        adapter.uploadListener = { mode ->
            adapter.removeItem(mode as FeedbackUploadMode)
            uploadedTokens.remove(mode.token)
        }
        adapter.rowListener = { position ->
            if ((adapter.items[position] as FeedbackUploadMode).isPlaceholder) {
                pickingVideo = video
                picker.launch(if (video) "video/*" else "image/*")
            }
        }
        adapter.setItems(emptyList())
        list.adapter = adapter
    }

    /** Copies the picked file into the cache, off the main thread, then uploads it. */
    private fun attach(uri: Uri, video: Boolean) {
        binding.loadingLayout.visibility = View.VISIBLE
        lifecycleScope.launch {
            val file = withContext(Dispatchers.IO) {
                runCatching {
                    val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri))
                        ?: uri.lastPathSegment?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() }
                        ?: if (video) "mp4" else "jpg"
                    val copy = File(cacheDir, "feedback/attachment_" + System.currentTimeMillis() + "." + extension)
                    copy.parentFile!!.mkdirs()
                    contentResolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
                    copy
                }.getOrNull()
            }
            if (file != null && !video) submitFile(file, true) else FeedbackFileSubmitCoroutine(file, this@FeedbackSubmitActivity)(this)
        }
    }

    /** Uploads [file] to the support desk; the first uploader lists screenshots, the second the video. */
    fun submitFile(file: File, useFirstUploader: Boolean) {
        val uploads = Support.INSTANCE.provider()?.uploadProvider()
        if (uploads == null) {
            RunnableDispatcher(this, 5).run()
            return
        }
        binding.loadingLayout.visibility = View.VISIBLE
        val mimeType = URLConnection.guessContentTypeFromName(file.name) ?: if (useFirstUploader) "image/jpeg" else "video/mp4"
        uploads.uploadAttachment(file.name, file, mimeType, FeedbackUploadCallback(this, useFirstUploader, file))
    }

    companion object {
        const val EXTRA_MODE = "feedback_mode"
        const val EXTRA_FROM = "from"

        /** False once the screen is closing or gone, when a late answer is dropped. */
        @JvmStatic
        fun isAlive(activity: FeedbackSubmitActivity): Boolean = !activity.isFinishing && !activity.isDestroyed
    }
}
