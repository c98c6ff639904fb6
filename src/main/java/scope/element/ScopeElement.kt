/*
 * Scope element keyed by a DelegatingListener that tests ProgressListener events with a predicate,
 * and is chained to the element already stored under the same key when it is attached to a scope.
 */
package scope.element

import app.ads2.DelegatingListener
import input.ProgressListener
import scope.ContextScope
import scope.ScopeAttachable
import scope.ScopeContextElement

class ScopeElement(
    val predicate: (ProgressListener) -> Boolean,
    override val key: DelegatingListener,
) : ScopeContextElement, ScopeAttachable {
    var parent: ScopeElement? = null

    /**
     * True if this predicate or any ancestor's predicate accepts the event; the checks stop at the
     * first match.
     */
    fun anyMatches(event: ProgressListener): Boolean =
        predicate.invoke(event) || (parent?.anyMatches(event) ?: false)

    fun hasParent(): Boolean =
        parent != null

    override fun attach(scope: ContextScope) {
        // Links to the element stored under this key, or to null when the scope has none, which
        // makes this element the root of its chain.
        parent = scope[key] as ScopeElement?
    }

    override val value: Any
        get() = this
}
