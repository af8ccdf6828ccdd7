/*
 * A continuation frame whose resumption re-enters holder.execute with itself, exposing mutable
 * slots that call can read and set.
 */
package unnamed

import java.io.Serializable
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResumableContinuation(val holder: SuspendStateHolder, c: ContinuationImpl) : ContinuationImpl(completion = c) { var result: Any? = null
    var label: Int = 0
    var key: Any? = null
    var value: Serializable? = null
    var item: Any? = null
    var stateSource: SuspendStateHolder? = null
    var iterator: Iterator<*>? = null
    var cursor: InitializerDataUpdater? = null
    override fun invokeSuspend(outcome: Result<Any?>): Any? { this.result = outcome
        // Records the outcome, then sets the top bit of label before handing this frame back.
        label = label or Int.MIN_VALUE
        return holder.execute(this)
    }
}
