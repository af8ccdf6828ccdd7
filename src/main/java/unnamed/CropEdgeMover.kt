package unnamed

import android.graphics.PointF
import android.graphics.RectF

class CropEdgeMover(
    @JvmField val edge: HandleType,
    cropWindowHandler: CropWindowState,
    touchX: Float,
    touchY: Float
) {
    /** the min width the crop window is allowed */
    @JvmField
    val minWidth: Float = run {
        // Takes the larger of the window minimum and the result minimum divided by scaleX. For
        // example, minResultWidth 100 at scaleX 2 gives 50, which beats a window minimum of 40.
        val minCropResultWidthPx = cropWindowHandler.minWindowWidth
        val viewToBitmapH = cropWindowHandler.minResultWidth / cropWindowHandler.scaleX
        val minCropWindowWidth = if (minCropResultWidthPx < viewToBitmapH) viewToBitmapH else minCropResultWidthPx

        minCropWindowWidth
    }
    /** the min height the crop window is allowed */
    @JvmField
    val minHeight: Float = run {
        val minCropResultHeightPx = cropWindowHandler.minWindowHeight
        val viewToBitmapV = cropWindowHandler.minResultHeight / cropWindowHandler.scaleY
        val minCropWindowHeight = if (minCropResultHeightPx < viewToBitmapV) viewToBitmapV else minCropResultHeightPx

        minCropWindowHeight
    }
    /** the max width the crop window is allowed */
    @JvmField
    val maxWidth: Float = run {
        // maxResultWidth is divided by scaleX before combining. For example, 1000 at scaleX 2
        // gives 500.
        val maxCropResultWidthPx = cropWindowHandler.maxWindowWidth
        val maxWidth = cropWindowHandler.maxResultWidth / cropWindowHandler.scaleX
        val maxFrameWidth = kotlin.ranges.a.C(maxCropResultWidthPx, maxWidth)

        maxFrameWidth
    }
    /** the max height the crop window is allowed */
    @JvmField
    val maxHeight: Float = run {
        val maxCropResultHeightPx = cropWindowHandler.maxWindowHeight
        val maxHeight = cropWindowHandler.maxResultHeight / cropWindowHandler.scaleY
        val maxFrameHeight = kotlin.ranges.a.C(maxCropResultHeightPx, maxHeight)

        maxFrameHeight
    }
    /** Offset of the touch from the position of the edge that is moving. */
    @JvmField
    val touchOffset: PointF = run {
        // Offset is edge minus touch, so touch plus offset gives the edge back. For example, left
        // 100 with touchX 108 gives offsetX -8. Axes the handle does not move stay 0, and
        // ON_CENTER uses the rect center.
        var offsetX: Float
        var offsetY: Float

        val rect = cropWindowHandler.getRect()

        when (edge) {
            HandleType.ON_TOP_LEFT -> {
                offsetX = rect.left - touchX
                offsetY = rect.top - touchY
            }

            HandleType.ON_TOP_RIGHT -> {
                offsetX = rect.right - touchX
                offsetY = rect.top - touchY
            }

            HandleType.ON_BOTTOM_LEFT -> {
                offsetX = rect.left - touchX
                offsetY = rect.bottom - touchY
            }

            HandleType.ON_BOTTOM_RIGHT -> {
                offsetX = rect.right - touchX
                offsetY = rect.bottom - touchY
            }

            HandleType.ON_LEFT -> {
                offsetX = rect.left - touchX
                offsetY = 0F
            }

            HandleType.ON_TOP -> {
                offsetX = 0F
                offsetY = rect.top - touchY
            }

            HandleType.ON_RIGHT -> {
                offsetX = rect.right - touchX
                offsetY = 0F
            }

            HandleType.ON_BOTTOM -> {
                offsetX = 0F
                offsetY = rect.bottom - touchY
            }

            HandleType.ON_CENTER -> {
                offsetX = rect.centerX() - touchX
                offsetY = rect.centerY() - touchY
            }
        }

        PointF(offsetX, offsetY)
    }

    /**
     * Passes newRight through resistance, bounds, dead zone, size and ratio limits, then writes
     * only rect.right. Changes to touchOffset carry into later moves.
     */
    fun moveRight(rect: RectF, newRight: Float, bounds: RectF, imageRight: Int, deadZone: Float, targetRatio: Float, fixedTop: Boolean, fixedBottom: Boolean) {
        var right = newRight
        val imageRightF = imageRight.toFloat()

        if (right > imageRightF) {
            // hit the right of image bounds use "resistance" slow down right movement.
            val diffRight = right - imageRightF
            val resistFactor = 1.05f
            // Overshoot past the image is divided by 1.05, and most of it is taken off
            // touchOffset. For example, imageRight 500 with newRight 521 gives right 520 and
            // reduces offset.x by about 18.2.
            right = imageRightF + (diffRight / resistFactor)
            touchOffset.x -= (right - imageRightF) / 1.1f
        }

        if (right > bounds.right) {
            // check new right is in bounds, if not use "guide" to bring it back
            touchOffset.x -= (right - bounds.right) / 2F
        }

        // With a non-negative deadZone, this also pulls any right past bounds.right back onto it.
        if (bounds.right - right < deadZone) {
            // snap to right if very close
            right = bounds.right
        }

        if (right - rect.left < minWidth) {
            // check min width
            right = rect.left + minWidth
        }

        // Max is applied after min, so when minWidth exceeds maxWidth the max wins.
        if (right - rect.left > maxWidth) {
            right = rect.left + maxWidth
        }

        // Repeated because the width limits can move right again.
        if (bounds.right - right < deadZone) {
            // snap to right if very close
            right = bounds.right
        }

        // targetRatio is width over height. For example, ratio 2 with width 300 gives height 150.
        if (targetRatio > 0) {
            // adjust new right to maintain fixed ratio
            var newHeight = (right - rect.left) / targetRatio
            if (newHeight < minHeight) {
                // check min height
                right = Math.min(bounds.right, minHeight * targetRatio + rect.left)
                newHeight = (right - rect.left) / targetRatio
            }
            if (newHeight > maxHeight) {
                // check max height
                right = Math.min(bounds.right, maxHeight * targetRatio + rect.left)
                newHeight = (right - rect.left) / targetRatio
            }
            // fix the other bounds if out of bounds
            if (fixedTop && fixedBottom) {
                // With both vertical sides fixed, height cannot exceed bounds, so width is capped
                // at bounds.height times the ratio.
                right = Math.min(right, Math.min(bounds.right, bounds.height() * targetRatio + rect.left))
            } else {
                // Here height is measured up from rect.bottom, and width shrinks so the top stays
                // at or below bounds.top.
                if (fixedTop && rect.bottom - newHeight < bounds.top) {
                    right = Math.min(bounds.right, (rect.bottom - bounds.top) * targetRatio + rect.left)
                    newHeight = (right - rect.left) / targetRatio
                }
                if (fixedBottom && newHeight + rect.top > bounds.bottom) {
                    right = Math.min(right, Math.min(bounds.right, (bounds.bottom - rect.top) * targetRatio + rect.left))
                }
            }
        }

        rect.right = right
    }

    /**
     * Mirror of moveRight, except resistance starts below 0 rather than at an image edge.
     */
    fun moveLeft(rect: RectF, newLeft: Float, bounds: RectF, deadZone: Float, targetRatio: Float, fixedTop: Boolean, fixedBottom: Boolean) {
        var left = newLeft

        if (left < 0) {
            val resistFactor = 1.05f
            // A negative left shrinks toward 0. For example, -21 becomes -20, and touchOffset.x
            // grows by about 18.2.
            left = left / resistFactor
            touchOffset.x -= left / 1.1f
        }

        if (left < bounds.left) {
            touchOffset.x -= (left - bounds.left) / 2F
        }

        if (left - bounds.left < deadZone) {
            left = bounds.left
        }

        if (rect.right - left < minWidth) {
            left = rect.right - minWidth
        }

        if (rect.right - left > maxWidth) {
            left = rect.right - maxWidth
        }

        if (left - bounds.left < deadZone) {
            left = bounds.left
        }

        if (targetRatio > 0) {
            var newHeight = (rect.right - left) / targetRatio
            if (newHeight < minHeight) {
                left = Math.max(bounds.left, rect.right - minHeight * targetRatio)
                newHeight = (rect.right - left) / targetRatio
            }
            if (newHeight > maxHeight) {
                left = Math.max(bounds.left, rect.right - maxHeight * targetRatio)
                newHeight = (rect.right - left) / targetRatio
            }
            if (fixedTop && fixedBottom) {
                left = Math.max(left, Math.max(bounds.left, rect.right - bounds.height() * targetRatio))
            } else {
                if (fixedTop && rect.bottom - newHeight < bounds.top) {
                    left = Math.max(bounds.left, rect.right - (rect.bottom - bounds.top) * targetRatio)
                    newHeight = (rect.right - left) / targetRatio
                }
                if (fixedBottom && newHeight + rect.top > bounds.bottom) {
                    left = Math.max(left, Math.max(bounds.left, rect.right - (bounds.bottom - rect.top) * targetRatio))
                }
            }
        }

        rect.left = left
    }

    /**
     * Vertical mirror of moveLeft. Resistance starts above 0, and width is derived from height.
     */
    fun moveTop(rect: RectF, newTop: Float, bounds: RectF, deadZone: Float, targetRatio: Float, fixedLeft: Boolean, fixedRight: Boolean) {
        var top = newTop

        if (top < 0) { // above the view use "resistance" decrease the effect of the movement.
            val resistFactor = 1.05f
            top = top / resistFactor
            touchOffset.y -= top / 1.1f
        }

        if (top < bounds.top) { // check new top is in bounds, if not use "guide" to bring it back
            touchOffset.y -= (top - bounds.top) / 2F
        }

        if (top - bounds.top < deadZone) { // snap to top if very close
            top = bounds.top
        }

        if (rect.bottom - top < minHeight) { // check min height
            top = rect.bottom - minHeight
        }

        if (rect.bottom - top > maxHeight) {
            top = rect.bottom - maxHeight
        }

        if (top - bounds.top < deadZone) { // snap to top if very close
            top = bounds.top
        }

        if (targetRatio > 0) { // adjust new top to maintain fixed ratio
            // Width is height times the ratio. For example, height 150 at ratio 2 gives 300.
            var newWidth = (rect.bottom - top) * targetRatio
            if (newWidth < minWidth) { // check min width
                top = Math.max(bounds.top, rect.bottom - minWidth / targetRatio)
                newWidth = (rect.bottom - top) * targetRatio
            }
            if (newWidth > maxWidth) { // check max width
                top = Math.max(bounds.top, rect.bottom - maxWidth / targetRatio)
                newWidth = (rect.bottom - top) * targetRatio
            }
            // fix the other bounds if out of bounds
            if (fixedLeft && fixedRight) { // keep in bounds
                top = Math.max(top, Math.max(bounds.top, rect.bottom - bounds.width() / targetRatio))
            } else {
                if (fixedLeft && rect.right - newWidth < bounds.left) {
                    top = Math.max(bounds.top, rect.bottom - (rect.right - bounds.left) / targetRatio)
                    newWidth = (rect.bottom - top) * targetRatio
                }
                if (fixedRight && newWidth + rect.left > bounds.right) {
                    top = Math.max(top, Math.max(bounds.top, rect.bottom - (bounds.right - rect.left) / targetRatio))
                }
            }
        }

        rect.top = top
    }

    /**
     * Vertical mirror of moveRight, with resistance starting past imageBottom.
     */
    fun moveBottom(rect: RectF, newBottom: Float, bounds: RectF, imageBottom: Int, deadZone: Float, targetRatio: Float, fixedLeft: Boolean, fixedRight: Boolean) {
        var bottom = newBottom
        val imageBottomF = imageBottom.toFloat()

        if (bottom > imageBottomF) { // hit bounds use "resistance" decrease the effect of the movement.
            val diffBottom = bottom - imageBottomF
            val resistFactor = 1.05f
            bottom = imageBottomF + diffBottom / resistFactor
            touchOffset.y -= (bottom - imageBottomF) / 1.1f
        }

        if (bottom > bounds.bottom) { // check new bottom is in bounds, if not use "guide" to bring it back
            touchOffset.y -= (bottom - bounds.bottom) / 2F
        }

        if (bounds.bottom - bottom < deadZone) { // snap to bottom if very close
            bottom = bounds.bottom
        }

        if (bottom - rect.top < minHeight) { // check min height
            bottom = rect.top + minHeight
        }

        if (bottom - rect.top > maxHeight) {
            bottom = rect.top + maxHeight
        }

        if (bounds.bottom - bottom < deadZone) { // snap to bottom if very close
            bottom = bounds.bottom
        }

        if (targetRatio > 0) { // adjust new bottom to maintain fixed ratio
            var newWidth = (bottom - rect.top) * targetRatio
            if (newWidth < minWidth) { // check min width
                bottom = Math.min(bounds.bottom, minWidth / targetRatio + rect.top)
                newWidth = (bottom - rect.top) * targetRatio
            }
            if (newWidth > maxWidth) { // check max width
                bottom = Math.min(bounds.bottom, maxWidth / targetRatio + rect.top)
                newWidth = (bottom - rect.top) * targetRatio
            }
            // fix the other bounds if out of bounds
            if (fixedLeft && fixedRight) { // keep in bounds
                bottom = Math.min(bottom, Math.min(bounds.bottom, bounds.width() / targetRatio + rect.top))
            } else {
                if (fixedLeft && rect.right - newWidth < bounds.left) {
                    bottom = Math.min(bounds.bottom, (rect.right - bounds.left) / targetRatio + rect.top)
                    newWidth = (bottom - rect.top) * targetRatio
                }
                if (fixedRight && newWidth + rect.left > bounds.right) {
                    bottom = Math.min(bottom, Math.min(bounds.bottom, (bounds.right - rect.left) / targetRatio + rect.top))
                }
            }
        }

        rect.bottom = bottom
    }

    companion object {
        /**
         * Insets each side by half the width surplus, which keeps the center; a negative surplus
         * widens the rect. For example, 300 by 100 at aspect 2 loses 50 per side, leaving 200. The
         * rect is then shifted inside bounds, and if it is wider than bounds, the right-edge shift
         * wins.
         */
        @JvmStatic
        fun fitHorizontally(rect: RectF, bounds: RectF, aspect: Float) {
            // fit the width to the aspect ratio around the center
            rect.inset((rect.width() - rect.height() * aspect) / 2, 0F)

            // check if in bounds, if not, move it back horizontally
            if (rect.left < bounds.left) {
                rect.offset(bounds.left - rect.left, 0F)
            }
            if (rect.right > bounds.right) {
                rect.offset(bounds.right - rect.right, 0F)
            }
        }

        /**
         * Same as above for height, which becomes width divided by aspect.
         */
        @JvmStatic
        fun fitVertically(rect: RectF, bounds: RectF, aspect: Float) {
            // fit the height to the aspect ratio around the center
            rect.inset(0F, (rect.height() - rect.width() / aspect) / 2)

            // check if in bounds, if not, move it back vertically
            if (rect.top < bounds.top) {
                rect.offset(0F, bounds.top - rect.top)
            }
            if (rect.bottom > bounds.bottom) {
                rect.offset(0F, bounds.bottom - rect.bottom)
            }
        }
    }
}
