/*
 * Backs a graphics layer with a child LayerView added to the container. Each transform, alpha and
 * shadow property is stored in a field and pushed to the view in its setter, and the interface
 * getters read the stored fields back. Clipping is tracked through clipToBounds, hasOutline and
 * the clipBoundsInvalid flag, which setPosition, the clip setter and setOutline raise and draw
 * checks before drawing. update hands the view its density, direction, owner and draw block and,
 * while the view is attached, runs one draw into a shared placeholder canvas; draw then draws the
 * child only on hardware-accelerated canvases.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Rect
import android.os.Build
import android.view.View

class GraphicsLayerImpl(val container: ComposeContainer) : GraphicsLayer {

    val layerContainer = LayerContainer()

    val canvasDrawScope = CanvasDrawScope()

    /**
     * The view joins the container as soon as the layer exists; update adds it again if it has
     * since lost its parent.
     */
    val layerView = LayerView(container, layerContainer, canvasDrawScope).also { container.addView(it) }

    val resources: Resources = container.resources

    /**
     * Reused by updateClipBounds, so setting clip bounds allocates no new Rect.
     */
    val clipRect = Rect()

    init {
        layerView.setClipBounds(null)
        View.generateViewId()
    }

    /**
     * Packed size: the high 32 bits hold the width, the low 32 bits the height.
     */
    var size = 0L

    /**
     * Last position passed to setPosition; when the size is unchanged, the view is offset by the
     * difference from these values.
     */
    var positionX = 0

    var positionY = 0

    /**
     * Set when the clip bounds must be recomputed; draw calls updateClipBounds whenever it is set.
     */
    var clipBoundsInvalid = false

    var hasOutline = false

    var clipToBounds = false

    /**
     * Never changes, so the check on it in setCompositingStrategy always holds.
     */
    val currentLayerType = 3

    var currentCompositingStrategy = 0

    var layerTranslationX = 0f
        set(value) {
            field = value
            layerView.translationX = value
        }

    var layerTranslationY = 0f
        set(value) {
            field = value
            layerView.translationY = value
        }

    var layerElevation = 0f
        set(value) {
            field = value
            layerView.elevation = value
        }

    var layerRotationX = 0f
        set(value) {
            field = value
            layerView.rotationX = value
        }

    var layerRotationY = 0f
        set(value) {
            field = value
            layerView.rotationY = value
        }

    var layerRotationZ = 0f
        set(value) {
            field = value
            layerView.rotation = value
        }

    var layerAlpha = 1f
        set(value) {
            field = value
            layerView.alpha = value
        }

    var layerScaleX = 1f
        set(value) {
            field = value
            layerView.scaleX = value
        }

    var layerScaleY = 1f
        set(value) {
            field = value
            layerView.scaleY = value
        }

    var layerSpotShadowColor = ColorOps.DefaultShadowColor
        set(value) {
            field = value
            ViewLayerApi.setSpotShadowColor(layerView, GraphicsContext.getFirstComponent(value))
        }

    var layerAmbientShadowColor = ColorOps.DefaultShadowColor
        set(value) {
            field = value
            ViewLayerApi.setAmbientShadowColor(layerView, GraphicsContext.getFirstComponent(value))
        }

    override val matrix: Matrix get() = layerView.getMatrix()

    /**
     * The view keeps camera distance multiplied by density dpi, and this divides it back out: a
     * view distance of 3840 at 480 dpi reads as 8.
     */
    override fun getCameraDistance(): Float {
        val z = layerView.getCameraDistance()
        val dpi = this.resources.displayMetrics.densityDpi
        return z / dpi
    }

    /**
     * Inverse of getCameraDistance: a distance of 8 at 480 dpi is stored on the view as 3840.
     */
    override fun setCameraDistance(z: Float) {
        val dpi = this.resources.displayMetrics.densityDpi
        layerView.setCameraDistance(z * dpi)
    }

    override fun getTranslationX() = layerTranslationX

    override fun setTranslationX(value: Float) { layerTranslationX = value }

    override fun getTranslationY() = layerTranslationY

    override fun setTranslationY(value: Float) { layerTranslationY = value }

    override fun getElevation() = layerElevation

    override fun setElevation(value: Float) { layerElevation = value }

    override fun setAmbientShadowColor(value: Long) { layerAmbientShadowColor = value }

    override fun getRotationX() = layerRotationX

    override fun setRotationX(value: Float) { layerRotationX = value }

    override fun getRotationY() = layerRotationY

    override fun setRotationY(value: Float) { layerRotationY = value }

    override fun getRotationZ() = layerRotationZ

    override fun setRotationZ(value: Float) { layerRotationZ = value }

    override fun getScaleX() = layerScaleX

    override fun setScaleX(value: Float) { layerScaleX = value }

    override fun getScaleY() = layerScaleY

    override fun setScaleY(value: Float) { layerScaleY = value }

    override fun setAlpha(value: Float) { layerAlpha = value }

    override fun getAlpha() = layerAlpha

    /**
     * True if either bounds clipping is on or the view clips to its outline.
     */
    override var clip: Boolean
        get() = clipToBounds || layerView.getClipToOutline()
        set(value) {
            // With an outline, the view clips to that outline; without one, clipping falls back to
            // bounds that updateClipBounds applies at the next draw.
            clipToBounds = value && !hasOutline
            clipBoundsInvalid = true
            val z2 = value && hasOutline
            layerView.setClipToOutline(z2)
        }

    override fun getSpotShadowColor() = layerSpotShadowColor

    override fun setSpotShadowColor(value: Long) { layerSpotShadowColor = value }

    override fun getAmbientShadowColor() = layerAmbientShadowColor

    override fun setTransformOrigin(value: Long) {
        // An unspecified origin resets the pivot to the view's default instead of setting explicit
        // coordinates.
        if (OffsetUtils.isUnspecified(value)) {
            ViewLayerApi.resetPivot(layerView)
            return
        }
        layerView.setPivotX(Offset.getX(value))
        layerView.setPivotY(Offset.getY(value))
    }

    override fun getCompositingStrategy() = currentCompositingStrategy

    override fun setCompositingStrategy(value: Int) {
       this.currentCompositingStrategy = value
       // Since currentLayerType is always 3, both branches end up calling updateLayerType with
       // value itself; for example, 0 reaches its default case.
       if(value != 1 && currentLayerType == 3){
           updateLayerType(currentCompositingStrategy)
       } else{
           updateLayerType(1)
       }
    }

    override fun getLayerType(): Int = currentLayerType

    override fun setRenderEffect() {
        if (Build.VERSION.SDK_INT >= 31) {
            RenderEffectApi.setRenderEffect(layerView, null)
        }
    }

    override fun setOutline(value: Outline?) {
        layerView.layerOutline = value
        layerView.invalidateOutline()
        // This is read before hasOutline changes, so it still reflects the old clip state when
        // deciding whether to switch to outline clipping.
        val clipped = clip
        if (clipped && value != null) {
            layerView.setClipToOutline(true)
            // Outline clipping replaces bounds clipping, so the bounds clip is dropped and marked
            // for recomputation.
            if (this.clipToBounds) {
                this.clipToBounds = false
                this.clipBoundsInvalid = true
            }
        }
        this.hasOutline = value != null
    }

    override fun destroy() {
        container.removeViewInLayout(layerView)
    }

    override fun setPosition(x: Int, y: Int, size: Long) {
        // A new size needs a full layout; the same size only shifts the view.
        if (this.size != size) {
            if (clip) this.clipBoundsInvalid = true
            // For example, size 0x0000006400000032 gives a width of 100 and a height of 50.
            val width = (size shr 32).toInt()
            val height = (size and 0xffffffffL).toInt()
            layerView.layout(x, y, x + width, y + height)
            this.size = size
        }else{
            // Moving from x 10 to x 25 shifts the view right by 15 without a relayout.
            if(positionX != x) layerView.offsetLeftAndRight(x - positionX)
            if(positionY != y) layerView.offsetTopAndBottom(y - positionY)
        }

        this.positionX = x
        this.positionY = y
    }

    // Strategy 1 draws through a hardware layer; strategy 2 disables the compositing layer.
    fun updateLayerType(layerType: Int){
        when(layerType){
            1 -> {
                layerView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                layerView.setCanUseCompositingLayer(true)
            }
            2 -> {
                layerView.setLayerType(View.LAYER_TYPE_NONE, null)
                layerView.setCanUseCompositingLayer(false)
            }
            else -> {
                layerView.setLayerType(View.LAYER_TYPE_NONE, null)
                layerView.setCanUseCompositingLayer(true)
            }
        }
    }

    override fun draw(scope: DrawScope) {
        if (clipBoundsInvalid) {
            updateClipBounds()
        }
        // On canvases that are not hardware accelerated, nothing is drawn.
        if (CanvasUtils.nativeCanvas(scope).isHardwareAccelerated) {
            container.drawChild(scope, layerView, layerView.drawingTime)
        }
    }

    private fun updateClipBounds() {
        val view = this.layerView
        var rect: Rect? = null
        // Bounds clipping covers the view's own 0,0 to width,height; in every other case the
        // bounds are set to null, which removes them.
        if (clip && !this.hasOutline) {
            rect = this.clipRect
            rect.left = 0
            rect.top = 0
            rect.right = view.width
            rect.bottom = view.height
        }
        view.setClipBounds(rect)
    }

    override fun update(
        density: Density,
        layoutDirection: LayoutDirection,
        owner: LayerOwner,
        block: (CanvasDrawScope) -> Unit
    ) {
        val view = this.layerView
        // destroy takes the view out of the container, so a later update puts it back.
        if (view.getParent() == null) {
            this.container.addView(view)
        }
        view.drawDensity = density
        view.drawLayoutDirection = layoutDirection
        view.drawBlock = block
        view.drawOwner = owner
        if (view.isAttachedToWindow()) {
            // Hiding and showing again (4 is INVISIBLE, 0 is VISIBLE) marks the view for redraw
            // with the new draw block.
            view.setVisibility(4)
            view.setVisibility(0)
            try {
                // Draw the view once into the placeholder canvas, then put the previous canvas back.
                val layerContainer = this.layerContainer
                val canvas = layerContainer.canvas
                val previous = canvas.nativeCanvas
                canvas.nativeCanvas = placeholderCanvas
                container.drawChild(canvas, view, view.drawingTime)
                layerContainer.canvas.nativeCanvas = previous
            } catch (e: Throwable) { }
        }
    }

    companion object {
        /**
         * One placeholder canvas is shared by every layer instance and is used only as the draw
         * target inside update.
         */
        val placeholderCanvas = PlaceholderCanvas()
    }

}
