/*
 * Wraps Math.min on two ints as a Kotlin function reference object. The shared MIN instance can be
 * passed wherever a two-argument function is expected.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

class IntMinFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Int, Int, Any?> {

    override fun invoke(p1: Int, p2: Int): Int {
        return Math.min(p1, p2)
    }

    companion object {
        // Function reference to kotlin.math.min(Int, Int)
        @JvmField
        val MIN: IntMinFunction = IntMinFunction(2, Class.forName("kotlin.math.MathKt"), "min", "min(II)I", 1)
    }
}
