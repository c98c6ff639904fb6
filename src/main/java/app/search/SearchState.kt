package app.search

/** The search screen's state kept across a re-creation: the query and whether hot tags showed. */
data class SearchState(val key: String, val showHotTag: Boolean)
