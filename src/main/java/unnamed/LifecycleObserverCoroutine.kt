/*
 * A two-argument suspend lambda that, run in a JobScope, registers the host as an observer of its
 * own lifecycle when that lifecycle's state is at least INITIALIZED, and otherwise cancels the
 * scope's context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class LifecycleObserverCoroutine(val observerHolder:LifecycleAwareHost, continuation: Continuation<Any?>?) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
	var scope:Any? = null

	override fun invoke(invokable: Any?, functionWithoutReturn: Any?): Any? {
		// Each call builds a fresh instance bound to the given scope and starts it at once with a
		// Unit result.
		return (create(invokable as JobScope, functionWithoutReturn as Continuation<*>) as LifecycleObserverCoroutine).invokeSuspend(Result.success(Unit))
	}

	override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
		val coroutine = LifecycleObserverCoroutine(observerHolder, completion as Continuation<Any?>)
		coroutine.scope = value
		return coroutine as Continuation<Unit>
	}

	public override fun invokeSuspend(result: Result<Any?>): Any? {
		// Rethrows any failure passed in on resume.
		result.getOrThrow()
		val scope = this.scope as JobScope
		val wrapper:LifecycleAwareHost = observerHolder
		val lifecycle:LifecycleBase = wrapper.lifecycle
		if ((lifecycle as LifecycleRegistryState).state.compareTo(LifecycleState.INITIALIZED) >= 0) {
			lifecycle.addObserver(wrapper)
		} else {
			BundleHelper.cancel(
				scope.context(),
				null
			)
		}
		return Unit
	}
}
