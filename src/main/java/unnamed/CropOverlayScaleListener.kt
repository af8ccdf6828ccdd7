/*
 * Builds a new crop rectangle from a pinch gesture, centred on the gesture focus and sized by the
 * finger span, and writes it through x. It does this only when the rectangle fits the bounds;
 * otherwise that scale event leaves the crop window unchanged.
 */
package unnamed

import android.view.ScaleGestureDetector
import com.canhub.cropper.CropOverlayView

/**
 * Resizes the crop window to the span of the pinch gesture, as long as the new rectangle
 * stays inside the allowed bounds of the crop window.
 */
class CropOverlayScaleListener(
    val cropOverlayView: CropOverlayView) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val rect = cropOverlayView.x.getRect()

        val x = detector.focusX
        val y = detector.focusY
        // Example: focus (100, 80) with spans 60 and 40 gives left 70, right 130, top 60 and
        // bottom 100.
        val halfWidth = detector.currentSpanX / 2
        val halfHeight = detector.currentSpanY / 2

        var left = x - halfWidth
        var right = x + halfWidth
        var top = y - halfHeight
        var bottom = y + halfHeight

        if (left < right) {
            if (top <= bottom) {
                if (left >= 0) {
                    // The right edge must not pass the smaller of maxRight and imageWidth divided
                    // by scaleX, and the bottom check below does the same vertically.
                    if (right <= cropOverlayView.x.maxRight.coerceAtMost(cropOverlayView.x.imageWidth / cropOverlayView.x.scaleX)) {
                        if (top >= 0 && bottom <= cropOverlayView.x.maxBottom.coerceAtMost(cropOverlayView.x.imageHeight / cropOverlayView.x.scaleY)) {
                            rect[left, top, right] = bottom
                            cropOverlayView.x.setCropWindowRect(rect)

                            cropOverlayView.invalidate()
                        }
                    }
                }
            }
        }
        // Returning true marks the event as handled, so the detector measures the next scale
        // factor from this event.
        return true
    }
}
