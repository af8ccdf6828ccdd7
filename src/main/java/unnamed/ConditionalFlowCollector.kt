package unnamed

import kotlin.jvm.internal.Ref

/**
 * Emits nothing until the predicate first returns false; from then on every value passes without
 * testing the predicate again.
 */
class ConditionalFlowCollector(
    val flag: Ref.BooleanRef,
    val downstream: Emitter,
    val predicate: suspend (Any?) -> Boolean
) : Emitter {

    override suspend fun emit(value: Any?) {
        if (flag.element) {
            downstream.emit(value)
        } else if (!predicate(value)) {
            // The flag is shared through a ref, so once set it stays set for every later emission.
            flag.element = true
            downstream.emit(value)
        }
    }
}
