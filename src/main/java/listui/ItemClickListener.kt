package listui

/** Hears a tap on the list row at position [i]. */
fun interface ItemClickListener {
    fun onItemClick(i: Int)
}
