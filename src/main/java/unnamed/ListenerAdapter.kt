/*
 * Bridges Play services task callbacks to one Kotlin function.
 */
package unnamed

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/**
 * A task listener that hands the task's outcome to function: the result when it succeeds (kind
 * 7), the exception when it fails (kind 8).
 */
class ListenerAdapter(
    val function: (Any?) -> Any?,
    val kind: Int
) : OnSuccessListener<Any?>, OnFailureListener {
    /**
     * function gets the result on success and the Exception itself on failure, so it must tell the
     * two apart by type.
     */
    override fun onSuccess(result: Any?) {
        function(result)
    }

    override fun onFailure(e: Exception) {
        function(e)
    }
}
