package app.result

/** Outcome of a load: [Success] or [Error]. */
sealed class LoadResult
