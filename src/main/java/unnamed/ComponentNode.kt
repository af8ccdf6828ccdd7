/*
 * Keeps one node's interaction flags and two counters, count and depth, and passes changes in them
 * up the parent chain. A counter only reaches the parent when it crosses zero, so the parent's
 * counter goes up once for each child whose own counter is non-zero. Hovered and pressed together
 * add at most one to count, and focused and active together add at most one to depth. refreshState
 * copies fresh values from scope into handler and pending, then asks the parent node to measure
 * again.
 */
package unnamed

internal class ComponentNode(val owner: NodeHost) {
    val scope: StateStore
        get() = owner.chain.store

    var expanded: Boolean = false
    var visible: Boolean = false
    var attached: Boolean = false
    private var focused: Boolean = false
    private var hovered: Boolean = false
    private var pressed: Boolean = false
    private var count: Int = 0
    private var depth: Int = 0
    val handler: StateHolder2 = StateHolder2(this)
    var timestamp: Long = LayoutSpecs.build(0, 0, 15)
    var pending: PendingUpdate? = null

    var enabled: Boolean = false
    var selected: Boolean = false
    private var active: Boolean = false
    val scheduler: ProviderLambda = ProviderLambda(this, 22)
    var checked: Boolean = false
    var dirty: Boolean = false
    var minCount: Int = 0
    var maxCount: Int = 5

    var outlier: Int = 0

    /**
     * Only a change between zero and non-zero goes to the parent. For example, 0→2 adds one to the
     * parent, 2→1 sends nothing, and 1→0 takes one away. The call repeats upward for as long as
     * each ancestor also crosses zero.
     */
    fun setCount(value: Int) {
        val old = count
        count = value
        if ((old == 0) != (value == 0)) {
            owner.parentNode()?.componentNode?.let {
                if (value == 0) {
                    it.setCount(it.count - 1)
                } else {
                    it.setCount(it.count + 1)
                }
            }
        }
    }

    /**
     * Same rule as setCount, applied to depth: only a change between zero and non-zero reaches the
     * parent's depth.
     */
    fun setDepth(value: Int) {
        val old = depth
        depth = value
        if ((old == 0) != (value == 0)) {
            owner.parentNode()?.componentNode?.let {
                if (value == 0) {
                    it.setDepth(it.depth - 1)
                } else {
                    it.setDepth(it.depth + 1)
                }
            }
        }
    }

    /**
     * Hover adds to count only while not pressed, so the pair counts once. Hovering and then
     * pressing gives count +1, not +2. Releasing the press while still hovered leaves count
     * unchanged.
     */
    fun setHovered(value: Boolean) {
        if (hovered != value) {
            hovered = value
            if (value && !pressed) {
                setCount(count + 1)
            } else if (!value && !pressed) {
                setCount(count - 1)
            }
        }
    }

    /**
     * Mirrors setHovered: pressing adds one only when not already hovered, and releasing takes one
     * away only when not hovered.
     */
    fun setPressed(value: Boolean) {
        if (pressed != value) {
            pressed = value
            if (value && !hovered) {
                setCount(count + 1)
            } else if (!value && !hovered) {
                setCount(count - 1)
            }
        }
    }

    /**
     * Focused and active share one unit of depth in the same way hovered and pressed share one
     * unit of count.
     */
    fun setFocused(value: Boolean) {
        if (focused != value) {
            focused = value
            if (value && !active) {
                setDepth(depth + 1)
            } else if (!value && !active) {
                setDepth(depth - 1)
            }
        }
    }

    fun setActive(value: Boolean) {
        if (active != value) {
            active = value
            if (value && !focused) {
                setDepth(depth + 1)
            } else if (!value && !focused) {
                setDepth(depth - 1)
            }
        }
    }

    fun refreshState() {
        val refHolder = handler
        val ref = refHolder.node
        // Refreshes only when a refresh was flagged and there is a value on either side, cached or
        // current. needsUpdate is cleared first, so the parent's measure is invalidated once per
        // flag.
        if ((refHolder.cachedValue != null || ref.scope.currentValue() != null) && refHolder.needsUpdate) {
            refHolder.needsUpdate = false
            refHolder.cachedValue = ref.scope.currentValue()
            owner.parentNode()?.invalidateMeasure()
        }
        val pendingRef = pending
        if (pendingRef != null) {
            val currentState = pendingRef.value
            val node = pendingRef.node
            // Returns when both the stored and the current pending state are null. The !! throws
            // if pendingState() is null.
            if (currentState == null && node.scope.pendingState()!!.state.current() == null) {
                return
            }
            if (pendingRef.isPending) {
                pendingRef.isPending = false
                pendingRef.value = node.scope.pendingState()!!.state.current()
                // DeviceUtils.needsRelayout decides between a full invalidateMeasure and a plain
                // requestMeasure on the parent.
                if (DeviceUtils.needsRelayout(owner)) {
                    owner.parentNode()?.invalidateMeasure()
                } else {
                    owner.parentNode()?.requestMeasure()
                }
            }
        }
    }
}
