/*
 * Acts as one adapter behind several callback interfaces, and kind changes behaviour only in
 * create(). The secondary constructor ignores its listener and state arguments and always sets
 * kind to 23. The completion callback passes a successful string result on as the Singular custom
 * user id. test delegates to Report.b, and apply returns the Param's name.
 */
package app.dispatch4

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.datatransport.TransportRegistrar
import com.singular.sdk.Singular
import com.smaato.sdk.core.errorreport.Report
import com.smaato.sdk.core.remoteconfig.publisher.Param
import com.smaato.sdk.core.util.fi.Function
import com.smaato.sdk.core.util.fi.Predicate
import events.ListenerAction
import components.InstanceFactory
import items.ExpandableItemHolder
import state.ControllerState

class TaskDispatcher(val kind: Int) : ListenerAction, InstanceFactory, OnCompleteListener<String>, Predicate<Param>, Function<Param, String> {
    constructor(listener: ControllerClickListener, state: ControllerState) : this(23)

    override fun create(holder: ExpandableItemHolder): Any {
        return when (kind) {
            24 -> TransportRegistrar.c(holder)
            25 -> TransportRegistrar.b(holder)
            else -> TransportRegistrar.a(holder)
        }
    }

    override fun invoke(event: Any) {
        // Every kind is a no-op for the listener; only its type is checked
        event as AiLockDialogListener
    }

    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            // A failed task or a null result leaves the user id unchanged.
            task.result?.let { Singular.setCustomUserId(it) }
        }
    }

    override fun test(param: Param): Boolean {
        return Report.b(param)
    }

    override fun apply(param: Param): String? {
        return param.name
    }

}
