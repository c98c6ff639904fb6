/*
 * A zero-argument function that does nothing and always returns null.
 */
package app.input

object NoOpKeyHandler : () -> Any? {
    override fun invoke(): Any? = null
}
