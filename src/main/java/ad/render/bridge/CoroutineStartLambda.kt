/*
 * Implements a two-argument suspend lambda as a state machine that starts the owner's SyncRunner
 * and completes with Unit. invoke creates a fresh instance bound to the given completion and runs
 * invokeSuspend on it. label 0 means the runner has not been started yet, and label 1 means it was
 * started and the current call is a resume.
 */
package ad.render.bridge

import kotlin.coroutines.Continuation

final class CoroutineStartLambda(
    @JvmField val owner: AdRenderButton,
    completion: Continuation<Any?>?
) : Ng.i_2(2, completion), (Any?, Any?) -> Any? {

    @JvmField
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return CoroutineStartLambda(owner, completion as Continuation<Any?>)
    }

    override operator fun invoke(scope: Any?, completion: Any?): Any? {
        return (this.create(scope, completion as Continuation<*>) as CoroutineStartLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = Mg.a_2.COROUTINE_SUSPENDED
        val state = label
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            Lh.b_2.R(result)
        } else {
            Lh.b_2.R(result)
            val runner: SyncRunner = this.owner.syncRunner
            label = 1
            // If run suspends, the suspended marker is passed up unchanged and completion arrives
            // later through a resume into state 1. Otherwise Unit is returned at once.
            if (runner.run(this) == suspended) {
                return suspended
            }
        }
        return Unit
    }
}
