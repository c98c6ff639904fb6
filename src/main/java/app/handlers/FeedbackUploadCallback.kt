/*
 * Handles the result of a Zendesk attachment upload for the feedback screen. On success it hides
 * the loading state and, when a token came back, records the token and adds the file to one of two
 * uploader lists. On error it hides loading and shows a toast. Both callbacks do nothing once the
 * activity is no longer alive.
 */
package app.handlers

import android.view.View
import android.widget.Toast
import com.live.wallpaper.theme.background.launcher.free.activity.FeedbackSubmitActivity
import com.live.wallpaper.theme.background.launcher.free.model.FeedbackUploadMode
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import java.io.File
import zendesk.support.UploadResponse

/**
 * useFirstUploader picks the target list, and false sends the file to the second uploader flagged
 * as video.
 */
class FeedbackUploadCallback(
    private val activity: FeedbackSubmitActivity,
    private val useFirstUploader: Boolean,
    private val file: File
) : ZendeskCallback<UploadResponse>() {

    override fun onSuccess(uploadResponse: UploadResponse?) {
        if (!FeedbackSubmitActivity.isAlive(activity)) return
        activity.dismissLoading()
        activity.binding.loadingLayout.visibility = View.GONE
        // A null response or token still clears the loading state but adds no item to either list.
        if (uploadResponse != null) {
            val token = uploadResponse.token
            if (token != null) {
                activity.uploadedTokens.add(token)
                if (useFirstUploader) {
                    activity.firstUploader()
                        .addItem(
                            FeedbackUploadMode(
                                file.absolutePath,
                                token = token
                            )
                        )
                } else {
                    activity.secondUploader()
                        .addItem(
                            FeedbackUploadMode(
                                file.absolutePath,
                                token = token, video = true
                            )
                        )
                }
            }
        }
    }

    override fun onError(errorResponse: ErrorResponse?) {
        if (!FeedbackSubmitActivity.isAlive(activity)) return
        activity.dismissLoading()
        // The toast appears only if the loading layout was still visible, so an error that arrives
        // after loading was already hidden stays quiet.
        if (activity.binding.loadingLayout.visibility == View.VISIBLE) {
            activity.binding.loadingLayout.visibility = View.GONE
            Toast.makeText(
                activity,
                activity.getString(2132018728),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
