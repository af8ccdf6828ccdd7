/*
 * Draws filled or stroked rectangles onto the canvas held by drawContext, turning packed offset
 * and size values into edge coordinates. Each draw goes through LoginOps, which asks obtainPaint
 * for one of two cached paints and overwrites its color, shader, blend mode and bitmap filtering.
 * The fill paint and the stroke paint are each created once and reused, so anything a call leaves
 * on a paint, such as a color filter, carries into the next call with the same style.
 * applyBrushPaint prepares the same cached paints, but with the default color instead of a given
 * one.
 */
package unnamed

import android.graphics.Paint

class CanvasDrawScope : DrawScope {
    /**
     * Starts with a NoOpCanvas and size 0, so draws go nowhere until a real canvas is assigned;
     * density and fontScale read through this context on every access.
     */
    val drawContext: DrawContext = DrawContext().apply {
        density = DrawDefaults.density
        layoutDirection = LayoutDirection.Ltr
        canvas = NoOpCanvas()
        size = 0L
    }
    override val density: Float get() = drawContext.density.density
    override val fontScale: Float get() = drawContext.density.fontScale
    /**
     * Both paints stay null until obtainPaint first needs that style; after that, the same
     * instance is returned and mutated on every request.
     */
    var strokePaint: Callback3? = null
    var fillPaint: Callback3? = null

    override fun drawRect(
        color: Long,
        topLeft: Long,
        size: Long,
        alpha: Float,
        style: RectChecks,
        colorFilter: ColorFilterHolder?,
        blendMode: Int
    ) {
        // Right and bottom edges are origin plus extent: topLeft (10, 20) with size (30, 40) gives
        // the rectangle 10, 20, 40, 60.
        drawContext.canvas.drawRect(
            OffsetOps.getX(topLeft),
            OffsetOps.getY(topLeft),
            OffsetOps.getX(topLeft) + SizeOps.getWidth(size),
            OffsetOps.getY(topLeft) + SizeOps.getHeight(size),
            LoginOps(
                this,
                color,
                style,
                alpha,
                colorFilter,
                blendMode
            )
        )
    }

    override val canvas: DrawCanvas = DrawCanvas(this)

    fun Brush?.applyBrushPaint(
        style: RectChecks,
        alpha: Float,
        colorFilter: ColorFilterHolder?,
        blendMode: Int,
        filterQuality: Int
    ): Callback3 {
        return obtainPaint(style).also { paint ->
            if (this != null) {
                val size = this@CanvasDrawScope.size
                if (size == 9205357640488583168L) {
                    throw IllegalStateException("Size is unspecified")
                }
                // both size components with their sign bits cleared; a non-empty size is not supported here
                val absSize = size and (((size and 0x8000000080000000uL.toLong()) ushr 31) * -1).inv()
                if ((absSize and 0xffffffffL and (absSize ushr 32)) != 0L) {
                    throw NullPointerException()
                }
                if (!ColorOps.areEqual(ColorFactory.fromArgb(paint.paint.color), ColorOps.DEFAULT)) {
                    paint.paint.setColor(ColorFactory.toArgb(ColorOps.DEFAULT))
                }
                if (paint.shader != null) {
                    paint.shader = null
                    paint.paint.setShader(null)
                }
                // The native alpha is stored as 0–255, so 255 reads back as 1.0 and an alpha of
                // 1.0 needs no update; 128 reads as about 0.502, which differs from 0.5, so it is
                // rewritten.
                if (paint.paint.alpha / 255.0f != alpha) {
                    paint.setAlpha(alpha)
                }
            } else {
                if (paint.shader != null) {
                    paint.paint.setShader(null)
                    paint.shader = null
                }
                if (!ColorOps.areEqual(ColorFactory.fromArgb(paint.paint.color), ColorOps.DEFAULT)) {
                    paint.paint.setColor(ColorFactory.toArgb(ColorOps.DEFAULT))
                }
                if (paint.paint.alpha / 255.0f != alpha) {
                    paint.setAlpha(alpha)
                }
            }
            // A null filter leaves any filter set by an earlier call on the shared paint.
            if (colorFilter != null) {
                paint.setColorFilter(colorFilter)
            }
            if (!BlendModes.isSame(paint.blendMode, blendMode)) {
                paint.setBlendMode(blendMode)
            }
            // Filtering is on for any nonzero filterQuality; the flag is compared as 0 or 1, so a
            // value of 2 always rewrites it, to true.
            if ((if (paint.paint.isFilterBitmap) 1 else 0) != filterQuality) {
                paint.paint.isFilterBitmap = filterQuality != 0
            }
        }
    }

    /**
     * Fill requests get the style-0 paint and stroke requests the style-1 paint; on each request,
     * the stroke paint's width and miter are reset to 0, and its cap and join are reset to code 0
     * if they differ.
     */
    fun obtainPaint(style: RectChecks): Callback3 {
        return when (style) {
            FillStyle -> fillPaint ?: TokenStore.create().also {
                it.setStyle(0)
                fillPaint = it
            }
            is StrokeStyle -> (strokePaint ?: TokenStore.create().also {
                it.setStyle(1)
                strokePaint = it
            }).apply {
                val nativePaint = paint
                if (nativePaint.strokeWidth != 0.0f) {
                    paint.strokeWidth = 0.0f
                }
                // Native enums become int codes here, with BUTT 0, ROUND 1 and SQUARE 2; joins
                // below use MITER 0, ROUND 1 and BEVEL 2.
                val currentCap = when (nativePaint.strokeCap) {
                    Paint.Cap.BUTT -> 0
                    Paint.Cap.ROUND -> 1
                    Paint.Cap.SQUARE -> 2
                    else -> 0
                }
                if (!StrokeCaps.isSame(currentCap, 0)) {
                    paint.strokeCap = if (StrokeCaps.isSame(0, 2)) Paint.Cap.SQUARE
                    else if (StrokeCaps.isSame(0, 1)) Paint.Cap.ROUND
                    else if (StrokeCaps.isSame(0, 0)) Paint.Cap.BUTT
                    else Paint.Cap.BUTT
                }
                if (nativePaint.strokeMiter != 0.0f) {
                    paint.strokeMiter = 0.0f
                }
                val currentJoin = when (nativePaint.strokeJoin) {
                    Paint.Join.MITER -> 0
                    Paint.Join.BEVEL -> 2
                    Paint.Join.ROUND -> 1
                    else -> 0
                }
                if (!StrokeJoins.isSame(currentJoin, 0)) {
                    paint.strokeJoin = if (StrokeJoins.isSame(0, 0)) Paint.Join.MITER
                    else if (StrokeJoins.isSame(0, 2)) Paint.Join.BEVEL
                    else if (StrokeJoins.isSame(0, 1)) Paint.Join.ROUND
                    else Paint.Join.MITER
                }
                if (null != null) {
                    paint.pathEffect = null
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    companion object {
        @JvmStatic
        fun LoginOps(
            scope: CanvasDrawScope,
            color: Long,
            style: RectChecks,
            alpha: Float,
            colorFilter: ColorFilterHolder?,
            blendMode: Int
        ): Callback3 {
            val paint = scope.obtainPaint(style)
            var paintColor = color
            if (alpha != 1.0f) {
                // Alpha is scaled, not replaced: a color with alpha 0.8 drawn at 0.5 gets alpha
                // 0.4, with the same RGB and color space; at 1.0 the color is used unchanged.
                val newAlpha = ColorOps.alpha(color) * alpha
                paintColor = ColorFactory.color(
                    ColorOps.red(color),
                    ColorOps.green(color),
                    ColorOps.blue(color),
                    newAlpha,
                    ColorOps.colorSpace(color)
                )
            }
            if (!ColorOps.areEqual(ColorFactory.fromArgb(paint.paint.color), paintColor)) {
                paint.paint.setColor(ColorFactory.toArgb(paintColor))
            }
            if (paint.shader != null) {
                paint.shader = null
                paint.paint.setShader(null)
            }
            if (colorFilter != null) {
                paint.setColorFilter(colorFilter)
            }
            if (!BlendModes.isSame(paint.blendMode, blendMode)) {
                paint.setBlendMode(blendMode)
            }
            // Bitmap filtering is always switched on for rectangle paints, and the shader is
            // cleared above so the solid color shows.
            if (!paint.paint.isFilterBitmap) {
                paint.paint.isFilterBitmap = true
            }
            return paint
        }
    }
}
