package controlviews

/** An app-launch tile of the panel's grid. */
class ControlDownloadCallback(val delete: Any, val image: Any, val itemLayout: Any, val tag: Int)
