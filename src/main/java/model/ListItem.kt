package model

/** One remote-config parameter of the admin config screens: its value now, where that value comes from, and the row's selection. */
data class ListItem(val key: String, val value: String, val source: String, val selected: Boolean = false)
