package expandable

/** The network-group tile of the add list. */
class ExpandableItemViewHolder(
    val airplane: Any, val background: Any, val bluetooth: Any, val delete: Any,
    val itemLayout: Any, val mobileData: Any, val name: Any, val wifi: Any,
)
