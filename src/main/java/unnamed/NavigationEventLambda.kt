@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

// Suspend predicate: true when the emitted value is the same instance as [expected],
// unless [expected] is a dialog event or a final failure.
class NavigationEventLambda(
    val expected: FailureResult,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    var event: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as FailureResult, p2 as Continuation<*>) as NavigationEventLambda).invokeSuspend(Unit)

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each invocation gets a fresh instance so concurrent collections do not share the
        // captured event.
        val lambda = NavigationEventLambda(expected, completion as Continuation<Any?>)
        lambda.event = value
        return lambda as Continuation<Unit>
    }

    override fun invokeSuspend(result: Any?): Any? {
        // Rethrows if the coroutine was resumed with a failure, before the event is read.
        result.throwOnFailure()
        val state = event as FailureResult?
        val predicate = expected !is DialogEvent && expected !is FinalFailure && state === expected
        return predicate
    }
}
