package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

// Holds a two-argument function that is known to be a function reference.
class FunctionRefHolder(function: kotlin.jvm.functions.Function2<*, *, *>) {
    /**
     * The cast throws ClassCastException if the function is a lambda rather than a function
     * reference.
     */
    val functionRef: FunctionReferenceImpl = function as FunctionReferenceImpl
}
