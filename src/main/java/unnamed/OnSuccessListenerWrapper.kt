/*
 * Adapts a Kotlin function to the Play services Tasks success callback; kind is carried alongside
 * it.
 */
package unnamed

import com.google.android.gms.tasks.OnSuccessListener

/** A task's success listener that hands the result to [action]. */
class OnSuccessListenerWrapper(val action: (Any?) -> Unit, val kind: Int) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        action(result)
    }
}
