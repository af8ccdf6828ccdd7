/*
 * Applies a finished bitmap load to the crop view it was loaded for, but only while the scope is
 * active and the view still exists. On success it then lets the CropImageActivity listener restore
 * its initial crop rectangle, rotation and horizontal flip; on failure it reports the error to
 * that listener.
 */
package unnamed

import com.canhub.cropper.CropImageActivity

suspend fun JobScope.applyCropResult(job: BitmapLoadingJob, result: BitmapLoadingResult) {
    var handled = false
    if (isActive) {
        val view = job.viewReference.get()
        if (view != null) {
            handled = true
            view.e0 = null
            view.h()
            if (result.error == null) {
                view.A = result.degreesRotated
                view.C = result.flipHorizontally
                view.D = result.flipVertically
                view.f(result.bitmap, 0, result.uri, result.loadSampleSize, result.degreesRotated)
            }
            val listener = view.R
            if (listener != null) {
                val activity = listener as CropImageActivity
                if (result.error == null) {
                    val bounds = activity.s.initialCropRect
                    if (bounds != null) {
                        activity.t?.setCropRect(bounds)
                    }
                    val rotation = activity.s.initialRotation
                    // A rotation of zero or below leaves the current rotation untouched.
                    if (rotation > 0) {
                        activity.t?.rotatedDegrees = rotation
                    }
                    val flipHorizontally = activity.s.flipHorizontally
                    if (flipHorizontally) {
                        activity.i()
                    }
                } else {
                    activity.j(null, result.error, 1)
                }
            }
        }
    }
    // When the scope was inactive or the view was gone, no view took the bitmap, so it is recycled
    // here.
    if (!handled) {
        result.bitmap?.recycle()
    }
}
