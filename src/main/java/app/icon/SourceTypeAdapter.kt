/*
 * Picks a holder from two fixed constructor values, a layout style number and a SourceType,
 * instead of from the per-position view type. Style 0 uses icon or plain holders, style 1 uses
 * list holders with a mode per type, and any other style uses card or multi-layout holders. Only
 * style 2 reports the type's ordinal as the view type. Every other style falls back to the base
 * class.
 */
package app.icon

import app.handlers.MultiLayoutHolder
import app.result.SourceType
import viewholders.BaseViewBinder

class SourceTypeAdapter(
    private val type: SourceType,
    private val viewType: Int
) : ControllerActions() {

    override fun createViewHolder(viewType: Int): BaseViewBinder {
        // The viewType parameter is not used. The switch reads the constructor value through
        // this.viewType.
        return when (this.viewType) {
            0 -> {
                when (type) {
                    SourceType.ICON -> SourceIconViewHolder(type, 1)
                    // Icons and widgets share one holder class and differ only in the mode
                    // argument, 1 or 0.
                    SourceType.WIDGET -> SourceIconViewHolder(type, 0)
                    else -> SourceViewHolder(type, 0)
                }
            }

            1 -> {
                when (type) {
                    SourceType.ICON -> SourceListHolder(
                        sourceType = type,
                        mode = 2
                    )

                    SourceType.WIDGET -> SourceListHolder(
                        sourceType = type,
                        mode = 1
                    )

                    SourceType.LOCKERSTYLE -> SourceListHolder(
                        sourceType = type,
                        mode = 0
                    )

                    else -> SourceViewHolder(type, 1)
                }
            }

            else -> {
                when (type) {
                    SourceType.WIDGET -> SourceCardHolder(mode = 1)
                    SourceType.ICON -> SourceCardHolder(mode = 0)
                    // THEME and every other type get the same holder here.
                    SourceType.THEME -> MultiLayoutHolder(9)
                    else -> MultiLayoutHolder(9)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            // For example, style 2 with ICON reports ICON's ordinal at every position.
            2 -> type.ordinal
            else -> super.getItemViewType(position)
        }
    }
}
