/*
 * Writes the bitmap to the owner's output URI in its format and quality, then delivers a
 * SaveResult with the request's sample size.
 */
package unnamed

import android.graphics.Bitmap

class SaveBitmapContinuation(private val owner: BitmapSaveTask, private val bitmap: Bitmap, private val request: BitmapRequest) {

    suspend operator fun invoke() {
        owner.deliverResult(
            SaveResult(
                bitmap, BitmapStorage.writeToUri(owner.context, bitmap, owner.saveFormat, owner.saveQuality, owner.outputUri), null, request.sampleSize
            )
        )
    }
}
