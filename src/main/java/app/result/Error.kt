/*
 * Failed LoadResult that carries the exception which ended the load; it is covariant in the
 * exception type.
 */
package app.result

data class Error<out T : Exception>(val exception: T) : LoadResult()
