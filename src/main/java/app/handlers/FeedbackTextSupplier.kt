/*
 * A supplier builds one of two UploadModeAdapter entries for the feedback entrance, each pairing a
 * numeric mode with a localized label chosen by the case index.
 */
package app.handlers

import app.icon.UploadModeAdapter
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.FeedbackSubmitActivity

class FeedbackTextSupplier(private val activity: FeedbackSubmitActivity, private val caseIndex: Int) : () -> Any {
    override operator fun invoke(): Any {
        // Only caseIndex 0 yields mode 4; any other value, including negatives, falls through to
        // mode 1 with the second option label.
        return when (caseIndex) {
            0 -> {
                // 获得反馈提交的第一个选择标签 (对应 resources 里的 feedback_submit_entrance_option1)
                val label = activity.getString(R.string.feedback_submit_entrance_option1)
                UploadModeAdapter(4, label)
            }
            else -> {
                // 对应 resources 里的 feedback_submit_entrance_option2
                val label = activity.getString(R.string.feedback_submit_entrance_option2)
                UploadModeAdapter(1, label)
            }
        }
    }
}
