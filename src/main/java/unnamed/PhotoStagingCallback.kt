/*
 * Stores the result of one photo staging request in slot index of shared arrays, then counts down
 * a latch so a waiting thread learns this request is done. On success it saves the response JSON's
 * uri string; any Exception is saved in owner.errors at the same index instead.
 */
package unnamed

import java.util.concurrent.CountDownLatch

class PhotoStagingCallback(
    val results: Array<String?>,
    val index: Int,
    val owner: PhotoStagingOwner,
    val latch: CountDownLatch
) : GraphCallback {

    override fun onStagingResult(response: GraphResponse?) {
        try {
            val error = response!!.error
            if (error != null) {
                throw GraphResponseException(
                    response,
                    error.getErrorMessage() ?: "Error staging photo."
                )
            }
            val staging = response.jsonObject
                ?: throw GraphException("Error staging photo.")
            results[index] = staging.optString("uri") ?: throw GraphException("Error staging photo.")
        } catch (e: Exception) {
            owner.errors[index] = e
        }
        // The count-down happens after the catch, so the waiter is released after both success and
        // any caught exception.
        latch.countDown()
    }
}
