package app.functional

/** Work handed to a list row to run later (e.g. the search history row's clear button). */
fun interface Supplier {
    fun get()
}
