package pages

/** The mode of a "my" list: its rows open (NORMAL), or are selected for deleting (DELETE). */
enum class EditMode { NORMAL, DELETE }
