/*
 * Resumes a suspended AwaitingTask.await call: it stores the result, sets the label's top bit, and
 * re-enters await with this continuation.
 */
package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ContinuationWrapper2(val owner: AwaitingTask, continuationImpl: ContinuationImpl?): ContinuationImpl(continuationImpl) {

    var outer: AwaitingTask? = null
    var input: Any? = null
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        input = result
        label = label or Int.MIN_VALUE
        return AwaitingTask.await(owner, this)
    }
}
