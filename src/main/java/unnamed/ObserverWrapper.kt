/*
 * Adapts a plain function to androidx's Observer, and discards whatever the function returns.
 */
package unnamed

import androidx.lifecycle.Observer

/**
 * A LiveData observer made from a function (kind 1): each value is passed to function.
 */
class ObserverWrapper(@JvmField val kind: Int, @JvmField val function: (Any?) -> Any?) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
