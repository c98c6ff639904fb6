/*
 * Handles three buttons of the feedback screen, picked by the action passed in: 0 closes the
 * screen, 1 clears the description, and any other value validates and submits. Submission checks
 * the email and description length, marks the progress container visible as a busy flag, then
 * builds a Zendesk request. Its description is a JSON string of device, app and form details, and
 * its tags and custom fields come from the screen's current feedback mode. The request is sent
 * with a FeedbackRequestCallback for the same activity.
 */
package app.handlers

import android.content.pm.PackageInfo
import android.os.Build
import android.util.Patterns
import android.view.View
import android.widget.Toast
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.FeedbackSubmitActivity
import java.util.Locale
import org.json.JSONObject
import zendesk.support.CreateRequest
import zendesk.support.CustomField
import zendesk.support.Support

class FeedbackSubmitClickListener(
    private val activity: FeedbackSubmitActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> { activity.finish() }
            1 -> { activity.binding.descriptionInput.text.clear() }
            else -> {
                val email = activity.binding.emailInput.text.toString()
                // The email is checked first; if it fails, nothing else is checked or sent.
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(activity, activity.getString(R.string.invalid_email), Toast.LENGTH_SHORT).show()
                    return
                }

                val comments = activity.binding.descriptionInput.text.toString()
                // Whitespace does not count: "  ten chars!  " trims to 11 characters and is
                // rejected, while 20 or more trimmed characters pass.
                if (comments.trim().length < 20) {
                    Toast.makeText(activity, activity.getString(R.string.description_too_short), Toast.LENGTH_SHORT).show()
                    return
                }

                // Without a Support provider the tap does nothing, and it returns before the
                // progress container is shown.
                val requestProvider = Support.INSTANCE.provider()?.requestProvider() ?: return

                // A visible progress container marks a request in flight, so further taps from
                // here on are ignored.
                if (activity.binding.progressContainer.visibility == View.VISIBLE) return
                activity.binding.progressContainer.visibility = View.VISIBLE
                val create = CreateRequest()
                val currentFeedbackMode = activity.currentMode()
                val subject: String = currentFeedbackMode.parentCode ?: currentFeedbackMode.code
                create.setSubject(subject)
                val rate: String? = activity.rate
                val name: String = activity.binding.nameInput.text.toString()
                val feedbackMode = activity.currentMode()
                var version: String? = "Unknown"
                // If the package lookup throws, the version stays "Unknown".
                try {
                    val packageInfo: PackageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0)
                    version = packageInfo.versionName
                } catch (e: Exception) {
                }
                val versionName: String? = version
                // A parentType of -1 means the mode has no parent; otherwise the parent's type
                // goes in "type" and this mode's type in "subType".
                val hasParent = feedbackMode.parentType != -1
                val type: Int = feedbackMode.type
                val json = JSONObject()
                json.put("systemVersion", Build.VERSION.RELEASE)
                json.put("submitSource", feedbackMode.submitSource)
                json.put("appVersion", versionName)
                if (hasParent) {
                    json.put("type", feedbackMode.parentType)
                    json.put("subType", type)
                } else {
                    json.put("type", type)
                }
                json.put("devVersion", Build.MODEL)
                json.put("questionDesc", comments)
                // With org.json, putting a null rate removes the "rating" key instead of storing a
                // null.
                json.put("rating", rate)
                json.put("country", Locale.getDefault().getCountry())
                json.put("userName", name)
                json.put("email", email)
                create.setDescription(json.toString())

                val tagMode = activity.currentMode()
                // For example, parentCode "A" with code "B" gives tags A, B, 14.0; with no parent
                // it gives code, an empty string, 14.0.
                val tags = listOf(
                    tagMode.parentCode ?: tagMode.code,
                    if (tagMode.parentCode != null) tagMode.code else "",
                    "14.0"
                )
                create.setTags(tags)
                val customFields = listOf(
                    CustomField(51744666011033L, "widgetkit"),
                    CustomField(51744994913049L, activity.getPackageName()),
                    CustomField(51744618410137L, "android")
                )
                create.setCustomFields(customFields)
                create.setAttachments(activity.attachments)
                requestProvider.createRequest(create, FeedbackRequestCallback(activity))
            }
        }
    }

}
