/*
 * A function-reference object that creates semaphore segments. CREATE_SEGMENT is one shared
 * instance naming createSegment with its JVM signature. Each invoke builds a new
 * SemaphoreSlotSegment linked to the given previous one.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

class SemaphoreSegmentFactory : FunctionReferenceImpl, Function2<Long, SemaphoreSlotSegment?, SemaphoreSlotSegment> {
    companion object {
        @JvmField
        val CREATE_SEGMENT = SemaphoreSegmentFactory(2, SemaphoreSupport::class.java, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1)
    }
    constructor(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) : super(arity, owner, name, signature, flags)
    override fun invoke(id: Long, previous: SemaphoreSlotSegment?): SemaphoreSlotSegment {
        return SemaphoreSlotSegment(id, previous, 0)
    }
}
