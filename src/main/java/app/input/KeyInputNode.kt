/*
 * Routes key events through a chain of nodes. Each node publishes itself under KeyInputLocals.KEY.
 * Whenever the values it reads change, it takes the nearest such node as its parent and
 * re-registers with the current ControllerConfigRepository. Pre-key dispatch climbs that parent
 * chain.
 */
package app.input

import android.view.KeyEvent
import app.ads2.DelegatingListener
import config.ControllerConfigKeys
import config.ControllerConfigRepository
import dimens.DimenUtils
import adapter.ControllerAdapter
import adapter.ElementChain
import progress.ProgressUpdate
import locals.LocalProvider
import locals.LocalConsumer
import locals.LocalReadScope
import nodes.TreeNode
import nodes.NodeCoordinates

class KeyInputNode(
    val onKeyEventHandler: (KeyEventWrapper) -> Boolean
) : LocalProvider, LocalConsumer, ProgressUpdate {

    var focusNode: ControllerConfigRepository? = null
    var parentNode: KeyInputNode? = null
    var coordinates: TreeNode? = null

    /**
     * This node's handler runs first, and the parent chain is only tried if it declines. The
     * result is true once any handler consumes the event, and false when no parent is left.
     */
    fun dispatchPreKeyEvent(keyEvent: KeyEvent): Boolean {
        val consumed = onKeyEventHandler(KeyEventWrapper(keyEvent))
        return if (consumed) true else parentNode?.dispatchPreKeyEvent(keyEvent) ?: false
    }

    fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        val parentResult = parentNode?.dispatchKeyEvent(keyEvent)
        return if (parentResult == true) true else false
    }

    override fun onLocalsUpdated(scope: LocalReadScope) {
        // Drops this node from the old focus node's list first, so a change of focus never leaves
        // it registered with both.
        val oldFocusNode = focusNode
        if (oldFocusNode != null) {
            oldFocusNode.keyInputNodes?.remove(this)
        }

        // Get new focus node and parent node
        val newFocusNode = scope.read(ControllerConfigKeys.CURRENT) as ControllerConfigRepository?
        focusNode = newFocusNode
        if (newFocusNode != null) {
            newFocusNode.keyInputNodes?.add(this)
        }
        // Reads the nearest provider under KEY. Because this node provides under that same key,
        // nodes below it see it as their parent.
        parentNode = scope.read(KeyInputLocals.KEY) as KeyInputNode?
    }

    override val key: DelegatingListener
        get() = KeyInputLocals.KEY
    override val value: Any
        get() = this
    /**
     * Both folds apply the operation exactly once, to this node alone.
     */
    override fun <R> foldOut(initial: R, operation: (Any?, R) -> R): R = operation(this, initial)
    override fun checkAll(): Boolean = DimenUtils.all(this, ControllerAdapter.PREDICATE)
    override fun <R> foldIn(initial: R, operation: (R, Any?) -> R): R = operation(initial, this)
    override fun then(element: ElementChain): ElementChain = DimenUtils.then(this, element)

    /**
     * Keeps only the tree node of the reported coordinates.
     */
    override fun onPositioned(coordinates: NodeCoordinates) {
        this.coordinates = coordinates.node
    }
}
