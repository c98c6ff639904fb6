/*
 * A single callback class whose invoke chooses one of three behaviours by caseType, casting its
 * six untyped args to the types that case needs. Case 0 copies a StateSource's enabled flag into a
 * holder. Its coroutines either start the action and publish a new ConsumeState, or retire the
 * current one. Case 1 places each placeable with its measured child data and the parent size. Any
 * other case rebuilds an item list and rebinds an expandable view holder.
 */
package app.dispatch

import action.ActionSuspend
import alignment.ContentAlignment
import android.view.View
import box.BoxPlacement
import collection.ChildVector
import consume.ConsumeHandler
import consume.ConsumeState
import coroutine.LaunchScope
import items.ItemCallback
import items.ItemConfig
import items.ItemOwner
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import layout.MeasuredChild
import layout.PlaceableItem
import layout.PlacementContext
import listeners.ItemListener
import node.LayoutNodeRef
import runtime.StateHolder
import status.StateSource
import viewholder.ExpandableItemViewHolder
import java.io.Serializable

class MultiCaseLambda : (Any?) -> Unit {
    /**
     * Value 0 or 1 picks those branches, and every other value picks the list-rebinding branch.
     */
    val caseType: Int
    val arg1: Any?
    val arg2: Any?
    val arg3: Any?
    val arg4: Any?
    val arg5: Any?
    val arg6: Any?

    constructor(
        arg1: Any?,
        arg2: Any?,
        arg3: Any?,
        arg4: Serializable?,
        arg5: Any?,
        arg6: Any?,
        caseType: Int,
    ) {
        this.caseType = caseType
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
        this.arg4 = arg4
        this.arg5 = arg5
        this.arg6 = arg6
    }

    /**
     * Fixes caseType at 0 and maps the parameters onto the slots case 0 reads. The mapping is arg1
     * scope, arg2 enabled state, arg3 action state, arg4 event state, arg5 action and arg6
     * handler.
     */
    constructor(
        scope: LaunchScope,
        enabledState: StateHolder<*>,
        action: ActionSuspend,
        actionState: StateHolder<*>,
        eventState: StateHolder<*>,
        handler: ConsumeHandler?,
    ) {
        this.caseType = 0
        this.arg1 = scope
        this.arg2 = enabledState
        this.arg5 = action
        this.arg3 = actionState
        this.arg4 = eventState
        this.arg6 = handler
    }

    override fun invoke(p1: Any?) {
        when (caseType) {
            0 -> {
                val source = p1 as StateSource
                val enabled = source.isEnabled()
                val state = arg2 as StateHolder<Any?>
                state.value = enabled
                // The branch follows the value read back from the holder, not the source's return
                // value.
                val isEnabled = state.value as Boolean
                val scope = arg1 as LaunchScope
                val list = arg6 as ConsumeHandler?
                val eventSource = arg4 as StateHolder<ConsumeState?>
                if (isEnabled) {
                    val action = arg5 as ActionSuspend
                    val shState = arg3 as StateHolder<Any?>
                    // UNDISPATCHED runs ensureNullThenSuspend at once on the current thread, up to
                    // its first suspension, before the publishing coroutine is launched.
                    scope.launch(start = CoroutineStart.UNDISPATCHED) {
                        ensureNullThenSuspend(action, shState)
                    }
                    // Default start sends this through the scope's dispatcher, so it runs after
                    // the undispatched one has reached a suspension or finished.
                    scope.launch {
                        loadAndPublishState(list, eventSource)
                    }
                } else {
                    // When disabled, only the pending state is retired and no new one is created.
                    scope.launch {
                        clearAfterConsume(list, eventSource)
                    }
                }
            }
            1 -> {
                val placementScope = p1 as PlacementContext
                val placeables = arg1 as Array<PlaceableItem?>
                var index = 0
                // index advances for every element, so each placeable is matched with the child at
                // the same position in arg2.
                placeables.forEach { placeable ->
                    val currentIndex = index++
                    if (placeable == null) throw NullPointerException("null cannot be cast to non-null type androidx.compose.ui.layout.Placeable")
                    val alignment = (arg2 as ChildVector<*>).get(currentIndex) as MeasuredChild?
                    val layoutDir = (arg3 as LayoutNodeRef).layoutNode.layoutDirection
                    // Both parent extents are read again for each element, from field a of the
                    // objects in arg4 and arg5.
                    val parentWidth = (arg4 as kotlin.jvm.internal.E_2).a
                    val parentHeight = (arg5 as kotlin.jvm.internal.E_2).a
                    // The alignment from arg6 is shared by all children and may be null.
                    BoxPlacement.place(placementScope, placeable, alignment, layoutDir, parentWidth, parentHeight, arg6 as ContentAlignment?)
                }
            }
            else -> {
                val list = p1 as List<*>
                val modList = arg2 as com.facebook.applinks.a_2
                // The new instance keeps fields b and c from arg2 but takes the incoming list, and
                // arg2 itself is not changed.
                val rebuilt = com.facebook.applinks.a_2(modList.b as ItemOwner?, modList.c as ItemConfig?, list)
                // The view, holder, adapter position, callback and listener may each be null and
                // are passed to bind unchecked.
                val cvh = arg3 as ExpandableItemViewHolder?
                val bindingAdapterPos = arg4 as Int?
                ExpandableItemViewHolder.bind(arg1 as View?, cvh, bindingAdapterPos, arg5 as ItemCallback?, arg6 as ItemListener?, rebuilt)
            }
        }
    }
}
