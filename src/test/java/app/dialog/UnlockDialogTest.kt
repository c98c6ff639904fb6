/*
 * Builds a coin-mode UnlockDialog on a bare Robolectric activity, checks its price label, then
 * presses the primary button. It reads the premium choice only from the next intent that the
 * activity's shadow recorded as started.
 */
package app.dialog

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.UnlockActionHandler
import com.live.wallpaper.theme.background.launcher.free.activity.VipActivity
import com.live.wallpaper.theme.background.launcher.free.model.UnlockMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The unlock dialog as the DIY control editor builds it (DiyPreviewClickListener): the unlock
 * mode's label, and the premium choice handed to the editor's handler (UnlockActionHandler kind 2).
 */
@RunWith(RobolectricTestRunner::class)
class UnlockDialogTest {

    @Test
    fun showsTheCoinPriceAndHandsThePremiumChoiceOn() {
        // setup() takes the activity through create, start and resume, so the dialog has a live
        // window when it is shown.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The price argument, 30, is the number the label must report below.
        val dialog = UnlockDialog(activity, UnlockMode.COIN, 30, UnlockActionHandler(2, null, activity))
        dialog.show()
        assertEquals("Unlock for 30 coins", (dialog.unlockBinding.tvAction as TextView).text.toString())

        dialog.unlockBinding.primaryButton.performClick()
        assertFalse(dialog.isShowing)
        // nextStartedActivity removes the recorded intent as it returns it, so it can be read only
        // once.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VipActivity::class.java.name, started.component?.className)
        // The source extra is compared by its exact string, so any change to that tag breaks this
        // test.
        assertEquals("control_diy_unlock", started.getStringExtra(VipActivity.EXTRA_FROM))
    }
}
