package app.dialog

import android.view.View

/** Views of the picker's grid layout (PickerDialog grid mode). */
class PickerGridBinding(val root: View, val closeImage: View, val recyclerView: View)
