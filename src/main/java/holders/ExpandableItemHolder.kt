package holders

import android.view.View

/** The views of one pet stat gauge: its percentage, its picture and the mask that fills it. */
class ExpandableItemHolder(val percentText: View, val petImage: View, val maskImage: View)
