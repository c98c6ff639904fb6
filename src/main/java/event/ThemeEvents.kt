package event

import androidx.lifecycle.MutableLiveData

/** App-wide theme events: [downloadedThemes] gets the key of each theme as its download completes. */
object ThemeEvents {
    val downloadedThemes = MutableLiveData<String>()
}
