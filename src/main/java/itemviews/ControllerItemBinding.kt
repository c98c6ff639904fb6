package itemviews

/** The views of a control-center tile; which view stands in which slot depends on the tile (ControllerItemHolder). */
class ControllerItemBinding(val first: Any, val second: Any, val third: Any, val fourth: Any, val tag: Int)
