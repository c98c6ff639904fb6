package app.layout

import android.view.View

/** A view binding of a layout's root and two of its views (the pet hatch guide's close and go buttons). */
class ControlDownloadCallback(val rootView: View, val firstView: View, val secondView: View, @Suppress("UNUSED_PARAMETER") kind: Int)
