/*
 * Checks that NativeBannerEffect's heartbeat animator runs after start and stops after a single
 * stop, even when start was called twice.
 */
package app.ads

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import com.ad.mediation.sdk.models.NativeBannerEffect
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CtaPulseTest {
    /**
     * Reads the private lazy property through its Kotlin delegate field; taking .value creates the
     * animator if start had not.
     */
    private fun pulse(effect: NativeBannerEffect) =
        (NativeBannerEffect::class.java.getDeclaredField("heartBeatAnimator\$delegate")
            .apply { isAccessible = true }.get(effect) as Lazy<*>).value as ValueAnimator

    @Test
    fun theSmallBannersCtaPulseStopsWhenStopped() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val effect = NativeBannerEffect(heartbeat = 1)
        val effectView = FrameLayout(activity)
        View.inflate(activity, effect.layout, effectView)

        effect.start(effectView)
        // A repeated start must not leave a second animation running that one stop misses.
        effect.start(effectView)
        assertTrue(pulse(effect).isStarted)
        effect.stop(effectView)
        assertFalse(pulse(effect).isStarted)
    }
}
