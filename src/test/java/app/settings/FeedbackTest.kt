/*
 * Covers feedback from settings to the desk. Settings opens FeedbackActivity, two taps on its
 * first row pick a mode and open FeedbackSubmitActivity, and a picked screenshot is uploaded at
 * once. A valid form then writes a request that the test reads back as JSON from files under
 * filesDir/zendesk. Zendesk and Support are initialised before each test. The other tests check
 * that a refused request keeps the form open with its progress hidden, and that a repeated tap
 * before layout neither goes deeper nor starts anything.
 */
package app.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.api.ContentServerSupport
import com.live.wallpaper.theme.background.launcher.free.R
import com.live.wallpaper.theme.background.launcher.free.activity.FeedbackActivity
import com.live.wallpaper.theme.background.launcher.free.activity.FeedbackSubmitActivity
import com.live.wallpaper.theme.background.launcher.free.activity.SettingsActivity
import com.live.wallpaper.theme.background.launcher.free.model.FeedbackUploadMode
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import zendesk.core.Zendesk
import zendesk.support.Support

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    /**
     * Lays the list out in a 1000×2000 box so children exist; position counts laid-out children,
     * not adapter positions.
     */
    private fun RecyclerView.tapRow(position: Int) {
        measure(0, 0)
        layout(0, 0, 1000, 2000)
        getChildAt(position).performClick()
    }

    /** The desk stand-in lives on between tests: each test's desk is in its own files. */
    @Before
    fun freshDesk() {
        Zendesk.INSTANCE.init(RuntimeEnvironment.getApplication(), "", "", "")
        // Support is initialised from Zendesk.INSTANCE, so it must come after the Zendesk init.
        Support.INSTANCE.init(Zendesk.INSTANCE)
    }

    private fun openForm(): FeedbackSubmitActivity {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.requireViewById<View>(R.id.settings_feedback).performClick()
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val modes = feedback.requireViewById<RecyclerView>(R.id.feedback_list)
        modes.tapRow(0)
        // The first tap only moves the list to level 2 and starts nothing. The second tap lays the
        // new level out again and taps its first row, which starts the submit form.
        assertEquals(2, feedback.level)
        modes.tapRow(0)
        return Robolectric.buildActivity(FeedbackSubmitActivity::class.java, shadowOf(feedback).nextStartedActivity).setup().get()
    }

    /** Picks [screenshot] on the placeholder; it is uploaded at once. */
    private fun attach(form: FeedbackSubmitActivity, screenshot: File) {
        form.requireViewById<RecyclerView>(R.id.feedback_images).tapRow(0)
        // The placeholder starts ACTION_GET_CONTENT for a result; receiveResult hands back the
        // file's URI as if the user had picked it.
        val pick = shadowOf(form).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(screenshot)))
        // The upload runs asynchronously, so the test waits until exactly one token has come back.
        ContentServerSupport.idleUntil { form.uploadedTokens.size == 1 }
    }

    @Test
    fun aRequestWithAScreenshotReachesTheDeskAndABadEmailOrShortTextIsRefused() {
        val form = openForm()
        assertEquals("bugs", form.currentMode().code)

        // An address without "@" is refused with invalid_email before the description is checked.
        form.binding.emailInput.setText("ann.example.com")
        form.binding.descriptionInput.setText("The clock widget stops after the phone restarts.")
        form.requireViewById<View>(R.id.feedback_submit).performClick()
        assertEquals(form.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast())
        form.binding.emailInput.setText("ann@example.com")
        // A description padded with spaces is still refused as too short, and the progress view
        // never appears because validation stops first.
        form.binding.descriptionInput.setText("  It stops.   ")
        form.requireViewById<View>(R.id.feedback_submit).performClick()
        assertEquals(form.getString(R.string.description_too_short), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, form.binding.progressContainer.visibility)

        // A tap on the screenshot placeholder picks a file, which is uploaded at once.
        attach(form, File(form.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        val token = form.uploadedTokens.single()
        // The upload list's first item carries the same token, so the form and the list agree on
        // the attachment.
        assertEquals(token, (form.firstUploader().items.first() as FeedbackUploadMode).token)

        form.binding.nameInput.setText("Ann")
        form.binding.descriptionInput.setText("The clock widget stops after the phone restarts.")
        form.requireViewById<View>(R.id.feedback_submit).performClick()
        // Submission is asynchronous; the form finishes only after the desk accepts the request.
        ContentServerSupport.idleUntil { form.isFinishing }
        val desk = File(form.applicationContext.filesDir, "zendesk")
        // The first request is saved as requests/1.json, and its fields are checked one by one.
        val request = JSONObject(File(desk, "requests/1.json").readText())
        assertEquals("give_feedback", request.getString("subject"))
        // Tags come in a fixed order: give_feedback, then the mode code, then a third value.
        assertEquals("[\"give_feedback\",\"bugs\",\"14.0\"]", request.getJSONArray("tags").toString())
        assertEquals(3, request.getJSONArray("custom_fields").length())
        assertEquals(token, request.getJSONArray("attachments").getJSONObject(0).getString("token"))
        // The description field is itself a JSON string and is parsed a second time; this path
        // gives type 0 and subType 0.
        val description = JSONObject(request.getString("description"))
        assertEquals("ann@example.com", description.getString("email"))
        assertEquals(0, description.getInt("type"))
        assertEquals(0, description.getInt("subType"))
        // The desk keeps the upload under uploads/<token> as a single file holding the picked
        // bytes.
        assertTrue(File(desk, "uploads/$token").listFiles()!!.single().readBytes().contentEquals(byteArrayOf(1, 2, 3)))
    }

    @Test
    fun aRequestTheDeskRefusesHidesTheProgressAndSaysSo() {
        val form = openForm()
        attach(form, File(form.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        // The upload is gone from the desk, which refuses a request naming it.
        File(form.applicationContext.filesDir, "zendesk/uploads").deleteRecursively()
        form.binding.emailInput.setText("ann@example.com")
        form.binding.descriptionInput.setText("The clock widget stops after the phone restarts.")
        form.requireViewById<View>(R.id.feedback_submit).performClick()
        ContentServerSupport.idleUntil { ShadowToast.getTextOfLatestToast() == form.getString(R.string.feedback_upload_failed) }
        // On refusal the loading layout is hidden again and the form stays open.
        assertEquals(View.GONE, form.binding.loadingLayout.visibility)
        assertFalse(form.isFinishing)
    }

    @Test
    fun aSecondTapBeforeTheOptionsAreLaidOutIsIgnored() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val modes = feedback.requireViewById<RecyclerView>(R.id.feedback_list)
        modes.tapRow(0)
        // This click uses the row laid out at the first level, without a new layout. It is
        // ignored: the level stays 2 and nothing starts.
        modes.getChildAt(0).performClick()
        assertEquals(2, feedback.level)
        assertEquals(null, shadowOf(feedback).nextStartedActivity)
    }
}
