/*
 * Adapts one of several function types to ValueObserver, and kind decides how delegate is cast:
 * kinds 0, 1 and 2 treat it as DispatchLambda, 3 as ObserverCallback, 4 as UpdateLambda and any
 * other value as ChangeLambda. onChanged forwards each value to that delegate. equals, hashCode
 * and getFunctionDelegate all work from the same delegate, so two adapters that wrap the same
 * delegate compare equal and hash alike. A delegate whose type does not match kind fails with
 * ClassCastException on the first call.
 */
package unnamed

import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(
    @JvmField val kind: Int,
    @JvmField val delegate: Function1<*, *>
) : ValueObserver, FunctionAdapter {

    /**
     * Exposes the wrapped function so that equals on another adapter can compare delegates
     * directly rather than comparing the wrappers.
     */
    override fun getFunctionDelegate(): Function1<*, *> {
        return when (kind) {
            0 -> {
                (delegate as DispatchLambda)
            }
            1 -> {
                (delegate as DispatchLambda)
            }
            2 -> {
                (delegate as DispatchLambda)
            }
            3 -> {
                (delegate as ObserverCallback)
            }
            4 -> {
                (delegate as UpdateLambda)
            }
            else -> {
                (delegate as ChangeLambda)
            }
        }
    }

    /**
     * Equal only to objects that are both ValueObserver and FunctionAdapter and whose function
     * delegate equals this delegate. kind itself is not compared, so a kind 0 adapter and a kind 1
     * adapter around the same lambda are equal.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            0 -> if (other is ValueObserver && other is FunctionAdapter) {
                (delegate as DispatchLambda) == other.getFunctionDelegate()
            } else {
                false
            }
            1 -> if (other is ValueObserver && other is FunctionAdapter) {
                (delegate as DispatchLambda) == other.getFunctionDelegate()
            } else {
                false
            }
            2 -> if (other is ValueObserver && other is FunctionAdapter) {
                (delegate as DispatchLambda) == other.getFunctionDelegate()
            } else {
                false
            }
            3 -> if (other is ValueObserver && other is FunctionAdapter) {
                (delegate as ObserverCallback) == other.getFunctionDelegate()
            } else {
                false
            }
            4 -> if (other is ValueObserver && other is FunctionAdapter) {
                (delegate as UpdateLambda) == other.getFunctionDelegate()
            } else {
                false
            }
            else -> {
                var result = false
                if (other is ValueObserver && other is FunctionAdapter) {
                    val function = other.getFunctionDelegate()
                    result = (delegate as ChangeLambda) == function
                }
                result
            }
        }
    }

    /**
     * Hashes the delegate alone, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return when (kind) {
            0 -> {
                (delegate as DispatchLambda).hashCode()
            }
            1 -> {
                (delegate as DispatchLambda).hashCode()
            }
            2 -> {
                (delegate as DispatchLambda).hashCode()
            }
            3 -> {
                (delegate as ObserverCallback).hashCode()
            }
            4 -> {
                (delegate as UpdateLambda).hashCode()
            }
            else -> {
                (delegate as ChangeLambda).hashCode()
            }
        }
    }

    /**
     * Passes the value, which may be null, straight to the delegate's onValue.
     */
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> {
                (delegate as DispatchLambda).onValue(o)
            }
            1 -> {
                (delegate as DispatchLambda).onValue(o)
            }
            2 -> {
                (delegate as DispatchLambda).onValue(o)
            }
            3 -> {
                (delegate as ObserverCallback).onValue(o)
            }
            4 -> {
                (delegate as UpdateLambda).onValue(o)
            }
            else -> {
                (delegate as ChangeLambda).onValue(o)
            }
        }
    }
}
