package databinding

import android.view.View

/** Views of the music-app picker layout (PickerDialog list mode). */
class AdmConfigSearchBinding(
    val root: View,
    val backImage: View,
    val actionText: View,
    val emptyLayout: View,
    val contentLayout: View,
    val recyclerView: View
)
