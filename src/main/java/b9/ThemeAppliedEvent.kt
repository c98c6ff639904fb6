package b9

import androidx.lifecycle.MutableLiveData

/** The app's event of a theme applied (ThemeActivity); the slide preview closes on it. */
object ThemeAppliedEvent {
    @JvmField
    val applied = MutableLiveData(false)
}
