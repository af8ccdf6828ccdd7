/*
 * Used as a fold step over an emission's coroutine context, counting the elements that match the
 * collector's context. A mismatched element returns Integer.MIN_VALUE, so the folded total can no
 * longer equal a count of matches. The Job is checked specially: the emitting job must reach the
 * collecting job through scoped parents only, otherwise an IllegalStateException reports a
 * concurrent emission.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class FlowEmissionChecker(
    val collector: CheckedFlowCollector<*>,
    ) : Lambda<Int>(2), Function2<Int, CoroutineContext.Element, Int> {
    override fun invoke(count: Int, element: CoroutineContext.Element): Int {
        val key = element.key
        val collectElement = collector.collectContext[key]
        if (key === JobKey.INSTANCE) {
            val collectJob = collectElement as CoroutineJob?
            var emissionJob = element as CoroutineJob?
            // Walk up through scoped coroutines until the collecting job is reached.
            while (emissionJob != null) {
                // Stops at the collecting job, or at the first job that is not a ScopedCoroutine,
                // because only scoped wrappers may sit between the two.
                if (emissionJob === collectJob || emissionJob !is ScopedCoroutine) {
                    break
                }
                emissionJob = emissionJob.parent
            }
            if (emissionJob !== collectJob) {
                throw IllegalStateException((("Flow invariant is violated:\n" + "\t\tEmission from another coroutine is detected.\n") + ("\t\tChild of " + emissionJob + ", expected child of " + collectJob + ".\n") + "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\t" + "To mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString())
            } else {
                // A Job counts as one match only when the collector has a Job. If both are null,
                // the count passes through unchanged.
                return if (collectJob != null) count + 1 else count
            }
        }
        if (element !== collectElement) {
            return Integer.MIN_VALUE
        }
        // Example: if three non-Job elements are all identical to the collector's, the fold
        // returns 3.
        return count + 1
    }
}
