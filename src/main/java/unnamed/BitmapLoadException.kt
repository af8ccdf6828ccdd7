package unnamed

import android.net.Uri

/**
 * Thrown when there is a regular loading problem.
 */
class BitmapLoadException : CropException {
    /**
     * The message puts the uri and the cause on separate lines, joined by CR LF.
     */
    constructor(uri: Uri, cause: String?) : super(
        "crop: Failed to load sampled bitmap: " +
                uri + "\r\n" + cause, 0
    )

    constructor(cause: String?) : super(cause, 0)
}
