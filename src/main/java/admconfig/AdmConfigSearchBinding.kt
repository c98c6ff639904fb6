package admconfig

/** The music tile of the add list. */
class AdmConfigSearchBinding(val background: Any, val delete: Any, val itemLayout: Any, val controls: Any, val songInfo: Any, val name: Any)
