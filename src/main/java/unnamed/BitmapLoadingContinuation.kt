package unnamed

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Decodes and rotates the task's bitmap while the scope is active and hands the result,
 * or the exception that stopped it, to the task on the main thread.
 */
fun bitmapLoadingBlock(task: BitmapLoadTask): suspend CoroutineScope.() -> Unit = {
    val uri = task.uri
    try {
        // Cancellation is checked before decoding and again before rotating. A cancelled scope
        // delivers no result at all.
        if (isActive) {
            val context = task.context
            val decoded = BitmapHelper.decodeSampledBitmap(context, uri, task.width, task.height)
            if (isActive) {
                val rotated = BitmapHelper.rotateBitmapByExif(decoded.bitmap as Bitmap, context, uri)
                val result = BitmapLoadResult(
                    task.uri,
                    rotated.bitmap as Bitmap,
                    decoded.sampleSize,
                    rotated.degrees,
                    rotated.flipHorizontally,
                    rotated.flipVertically,
                    null
                )
                withContext(Dispatchers.Main) {
                    task.deliverResult(result)
                }
            }
        }
    } catch (e: Exception) {
        // A failure is delivered with a null bitmap, zeroed values and the exception, also on the
        // main thread.
        val result = BitmapLoadResult(task.uri, null, 0, 0, false, false, e)
        withContext(Dispatchers.Main) {
            task.deliverResult(result)
        }
    }
}
