/*
 * Implements a two-argument suspend lambda as a hand-written state machine that asks its owning
 * AdRenderButton to sync and then completes with Unit. invoke builds a fresh copy bound to the
 * given completion through create and runs invokeSuspend on it. label is 0 before the sync call is
 * issued and 1 after it, so a later resume goes straight to completion.
 */
package ad.render.bridge

import kotlin.coroutines.Continuation

final class CoroutineDispatchLambda(
    @JvmField val owner: AdRenderButton,
    completion: Continuation<Any?>?
) : Ng.i_2(2, completion), (Any?, Any?) -> Any? {

    @JvmField
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return CoroutineDispatchLambda(owner, completion as Continuation<Any?>)
    }

    override operator fun invoke(scope: Any?, completion: Any?): Any? {
        return (this.create(scope, completion as Continuation<*>) as CoroutineDispatchLambda).invokeSuspend(Unit)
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
            // label is set before sync is called, so a resume after suspension enters the state 1
            // branch instead of calling sync again.
            label = 1
            if (this.owner.sync(this) == suspended) {
                return suspended
            }
        }
        return Unit
    }
}
