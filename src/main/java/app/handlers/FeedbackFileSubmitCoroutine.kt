/*
 * When a feedback file exists, this coroutine body hands it to the activity's submitFile. When the
 * file is null, it shows a failure toast and hides the loading layout instead.
 */
package app.handlers

import android.view.View
import android.widget.Toast
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.FeedbackSubmitActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope

class FeedbackFileSubmitCoroutine(val submittedFile: File?, val activity: FeedbackSubmitActivity) : suspend (CoroutineScope) -> Unit {
            override suspend fun invoke(scope: CoroutineScope) {
                val file = submittedFile
                val activity = activity
                // A null file counts as a failed submission; otherwise submitFile is called with
                // false as its second argument.
                if (file != null) {
                    activity.submitFile(file, false)
                } else {
                    Toast.makeText(activity, activity.getString(R.string.feedback_submit_failed_toast), Toast.LENGTH_SHORT).show()
                    activity.binding.loadingLayout.setVisibility(View.GONE)
                }
            }
        }
