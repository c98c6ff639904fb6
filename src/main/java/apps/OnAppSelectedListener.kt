package apps

/** Told the position of the row picked in an app list or grid. */
fun interface OnAppSelectedListener {
    fun onAppPicked(i: Int)
}
