package app.handlers

import android.view.View
import android.widget.Toast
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
        // kind 5 of app.dispatch4.RunnableDispatcher: the progress goes and the failure is told.
        activity.binding.loadingLayout.visibility = View.GONE
        Toast.makeText(activity, activity.getString(2132018728), Toast.LENGTH_SHORT).show()
    }
}
