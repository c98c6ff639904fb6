package musicviews

/** The music tile of the panel's grid. */
class ExpandableItemHolder(val background: Any, val delete: Any, val itemLayout: Any, val controls: Any, val songInfo: Any, val tag: Int)
