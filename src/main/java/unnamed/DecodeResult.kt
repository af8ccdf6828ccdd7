package unnamed

import android.graphics.Bitmap
import android.net.Uri

/**
 * Result of decoding an image: the bitmap and its uri, or the error that occurred,
 * together with the sample size used.
 */
data class DecodeResult(
    @JvmField val bitmap: Bitmap?,
    @JvmField val uri: Uri?,
    @JvmField val error: Exception?,
    @JvmField val sampleSize: Int
) {
    /**
     * Prints as Result(...) instead of the data-class default DecodeResult(...).
     */
    override fun toString(): String =
        "Result(bitmap=$bitmap, uri=$uri, error=$error, sampleSize=$sampleSize)"
}
