package unnamed

import kotlin.jvm.internal.Ref

// rejects only the first null value, everything else passes
class NullOnceFilter(val flag: Ref.BooleanRef) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        if (flag.element || value != null) {
            return true
        }
        // From now on every value passes, including later nulls.
        flag.element = true
        return false
    }
}
