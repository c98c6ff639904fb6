/*
 * Successful LoadResult holding the loaded data, which may itself be null.
 */
package app.result

data class Success<out T : Any>(val data: T?) : LoadResult()
