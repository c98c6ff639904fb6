package app.pet

import adapter.ControllerActions
import viewholders.BaseViewBinder

/** The pet widget designer's style list; [selectedIndex] is the widget size (1 small, 2 medium, 3 large) its previews show. */
open class PetWidgetStyleAdapter(private val variant: Int = 1) : ControllerActions() {
    var selectedIndex = 1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int): Int = selectedIndex

    override fun onCreateViewHolder(index: Int): BaseViewBinder = PetWidgetHolder(variant).apply { widgetType = index }
}

/** The pet widget designer's background list. */
class PetWidgetBackgroundAdapter : PetWidgetStyleAdapter(0)
