package feedback

import android.app.Activity
import android.content.Intent
import com.live.wallpaper.theme.background.launcher.free.activity.FeedbackSubmitActivity
import com.live.wallpaper.theme.background.launcher.free.model.FeedbackMode

/** Opens the feedback form for [mode], chosen on [activity], which was opened from [source]. */
fun openFeedbackSubmit(activity: Activity, source: String?, mode: FeedbackMode) {
    activity.startActivity(
        Intent(activity, FeedbackSubmitActivity::class.java)
            .putExtra(FeedbackSubmitActivity.EXTRA_MODE, mode)
            .putExtra(FeedbackSubmitActivity.EXTRA_FROM, source)
    )
}
