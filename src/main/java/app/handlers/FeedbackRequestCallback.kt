package app.handlers

import android.view.View
import android.widget.Toast
import app.dispatch4.RunnableDispatcher
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.FeedbackSubmitActivity
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import zendesk.support.Request

/** The support desk's answer to a submitted feedback request: thanks and close, or say it failed. */
class FeedbackRequestCallback(private val activity: FeedbackSubmitActivity) : ZendeskCallback<Request>() {

    override fun onSuccess(result: Request?) {
        if (!FeedbackSubmitActivity.isAlive(activity)) return
        activity.binding.progressContainer.visibility = View.GONE
        Toast.makeText(activity, R.string.feedback_sent, Toast.LENGTH_SHORT).show()
        activity.finish()
    }

    override fun onError(errorResponse: ErrorResponse?) {
        if (!FeedbackSubmitActivity.isAlive(activity)) return
        // The progress goes and the failure is told.
        RunnableDispatcher(activity, 5).run()
    }
}
