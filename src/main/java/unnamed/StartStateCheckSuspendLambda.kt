/*
 * Suspend predicate on SprayerState that yields true for every state except START. invoke binds
 * the state through create into a new instance and evaluates it immediately, without suspending.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class StartStateCheckSuspendLambda(arity: Int, completion: Continuation<Any?>?) : SuspendLambda(arity, completion), Function2<SprayerState, Continuation<Unit>, Any?> {
    private var state: SprayerState? = null

    override fun invoke(p1: SprayerState, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as StartStateCheckSuspendLambda).invokeSuspend(Result.success(Unit))
    }


    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Copies always use arity 2, whatever arity this instance received.
        val pq = StartStateCheckSuspendLambda(2, completion as Continuation<Any?>?)
        pq.state = value as SprayerState
        return pq as Continuation<Unit>
    }


    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        return (state) != SprayerState.START
    }
}
