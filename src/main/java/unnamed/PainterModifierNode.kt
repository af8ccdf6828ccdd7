/*
 * Fills a shape behind a node's content, then draws the draw nodes that follow it. When
 * painterSource is v61.b, n() passes size to YD.v. Otherwise it obtains an outline, caches it with
 * drawContext.m(), the layout direction and painterSource as keys, and fills it as a rectangle,
 * rounded rectangle or path depending on the outline's type. h() clears that cache so the next n()
 * rebuilds the outline.
 */
package unnamed

import kotlin.jvm.internal.Ref

class PainterModifierNode : Pg0(), XD, gn0 {
    var size = 0L
    var alpha = 0f
    var painterSource: dK0? = null

    private var lastKey: Long = 0L
    private var lastLayoutDirection: I40? = null
    private var cachedPainter: Qp0? = null
    private var lastPainterSource: dK0? = null

    /**
     * Resets every key and the cached outline so the next n() cannot hit the cache, then calls
     * T7.m(this).
     */
    override fun h() {
        lastKey = 9205357640488583168L
        lastLayoutDirection = null
        cachedPainter = null
        lastPainterSource = null

        T7.m(this)
    }

    override fun n(scope: T40) {
        // With v61.b nothing is built or cached, and size reaches YD.v only when bo.b(size, bo.f)
        // is false.
        if (painterSource === v61.b) {
            if (!bo.b(size, bo.f)) {
                YD.v(scope, size, 0L, 0.0f, 126)
            }
        } else {
            // A Ref lets the block built by ud(outlineRef, this, scope) store the new outline; if
            // it stays null, the !! below throws.
            val outlineRef = Ref.ObjectRef<Qp0>()
            val drawContext = scope.b
            // A hit needs all three keys unchanged; a new layout direction alone, for example,
            // rebuilds the outline through qn0.z.
            if (drawContext.m() == lastKey && drawContext.b.b === lastLayoutDirection && lastPainterSource == painterSource) {
                outlineRef.element = cachedPainter!!
            } else {
                qn0.z(this, ud(outlineRef, this, scope))
            }
            // Keys and outline are saved on every pass, hit or miss, so the next frame compares
            // against what was just drawn.
            cachedPainter = outlineRef.element
            lastKey = drawContext.m()
            lastLayoutDirection = drawContext.b.b
            lastPainterSource = painterSource
            val outline = outlineRef.element!!
            val colorUnspecified = bo.b(size, bo.f)
            val fill = sL.f
            // When bo.b(size, bo.f) is true nothing is filled, although the cache was already
            // refreshed above.
            if (!colorUnspecified) {
                val color = size
                if (outline is Op0) {
                    val rect = outline.a
                    val top = rect.b
                    scope.c(color, Do0.a(rect.a, top), gc1.a(rect.c(), rect.b()), 1.0f, fill, null, 3)
                } else {
                    val path: k5?
                    if (outline is Pp0) {
                        path = outline.b
                        // A Pp0 with no path is drawn straight on the canvas as a rounded
                        // rectangle, with both corner radii taken from Rt.b(roundRect.h); the far
                        // edges are the offset coordinates plus the rectSize components.
                        if (path == null) {
                            val roundRect = outline.a
                            val radius = Rt.b(roundRect.h)
                            val top = roundRect.b
                            val offset = Do0.a(roundRect.a, top)
                            val rectSize = gc1.a(roundRect.b(), roundRect.a())
                            val cornerRadius = LI0.a(radius, radius)
                            val canvas = drawContext.b.c
                            val left = in0.b(offset)
                            val topY = in0.c(offset)
                            val x = in0.b(offset)
                            val right = jM0.c(rectSize) + x
                            val y = in0.c(offset)
                            canvas.c(
                                left, topY, right, jM0.a(rectSize) + y,
                                Rt.b(cornerRadius), Rt.c(cornerRadius),
                                dk.a(drawContext, color, fill, 1.0f, null, 3)
                            )
                        } else {
                            scope.g(path, color, 1.0f, fill, null, 3)
                        }
                    } else {
                        // Only Op0, Pp0 and Np0 outlines are handled; any other type throws
                        // NoWhenBranchMatchedException.
                        if (outline !is Np0) {
                            throw NoWhenBranchMatchedException()
                        }
                        path = outline.a
                        scope.g(path, color, 1.0f, fill, null, 3)
                    }
                }
            }
        }
        // Draws the content of the following draw nodes on top of the background.
        val drawContext = scope.b
        val canvas = drawContext.c.z()
        val drawNode = scope.c!!
        val drawNodeBase = drawNode as Pg0
        // The search starts after drawNodeBase.b and leaves node null in three cases: that node's
        // e lacks bit 4, a node with bit 2 in d comes before one with bit 4, or the chain ends.
        var node: Pg0? = drawNodeBase.b.g
        loop@ while (true) {
            if (node != null && node.e and 4 != 0) {
                while (node != null) {
                    val kindSet = node.d
                    if (kindSet and 2 != 0) {
                        break
                    }
                    if (kindSet and 4 != 0) {
                        break@loop
                    }
                    node = node.g
                }
            }
            node = null
            break
        }
        if (node != null) {
            var stack: xi0? = null
            while (node != null) {
                // XD nodes are drawn through the owner's sharedDrawScope with the canvas, their
                // coordinator's size and the layer.
                if (node is XD) {
                    val layer = drawContext.c.s as TU
                    val coordinator = YA.d(node, 4)
                    val nodeSize = wX.w(coordinator.d)
                    val layoutNode = coordinator.l
                    (M7.y(layoutNode) as v4).sharedDrawScope.a(canvas, nodeSize, coordinator, node, layer)
                } else if (node.d and 4 != 0 && node is aB) {
                    // A delegating node with bit 4 is replaced by its bit-4 delegates. Exactly one
                    // becomes node and the loop goes on at once; with more, all go onto a stack of
                    // 16 slots. For delegate bits 4, 0, 4, the first is held in node and is then
                    // pushed along with the third when count reaches 2.
                    var count = 0
                    var delegate: Pg0? = node.delegate
                    while (delegate != null) {
                        if (delegate.d and 4 != 0) {
                            count += 1
                            if (count == 1) {
                                node = delegate
                            } else {
                                if (stack == null) {
                                    stack = xi0(arrayOfNulls<Pg0>(16))
                                }
                                if (node != null) {
                                    stack.c(node)
                                    node = null
                                }
                                stack.c(delegate)
                            }
                        }
                        delegate = delegate.g
                    }
                    if (count == 1) {
                        continue
                    }
                }
                // The next node comes from YA.b(stack); stack is still null if no delegating node
                // had two or more drawing delegates.
                node = YA.b(stack)
            }
        } else {
            // With no draw node left, the coordinator draws. It moves to coordinator.m when i0()
            // returns this node's drawNodeBase.b, so m must then be non-null.
            var coordinator = YA.d(drawNode, 4)
            if (coordinator.i0() === drawNodeBase.b) {
                coordinator = coordinator.m!!
            }
            val layer = drawContext.c.s as TU
            coordinator.v0(canvas, layer)
        }
    }
}
