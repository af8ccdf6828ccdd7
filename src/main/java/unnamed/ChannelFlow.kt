@file:OptIn(InternalCoroutinesApi::class)

package unnamed

import java.util.ArrayList
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.internal.FusibleFlow

/**
 * Base for flows that can be fused with a following context, capacity or buffer overflow change.
 */
abstract class ChannelFlow<T>(
    @JvmField val context: CoroutineContext, // extra context that this flow applies
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow
) : FusibleFlow<T> {
    /**
     * Flow to use in place of this one, or `null` when there is none.
     */
    open val dropChannelOperators: Flow<T>? get() = null

    /**
     * Creates a copy of this flow with the given context, capacity and buffer overflow policy.
     */
    abstract fun copy(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T>

    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<T> {
        val newContext = context + this.context // compose both contexts
        var newCapacity = capacity
        var newOverflow = onBufferOverflow
        // With any policy other than SUSPEND, the requested capacity and policy replace this
        // flow's outright.
        if (onBufferOverflow == BufferOverflow.SUSPEND) {
            // -3 and -2 are special capacities; other capacities are added, saturating at Int.MAX_VALUE
            if (this.capacity != -3) {
                if (capacity == -3) {
                    newCapacity = this.capacity
                } else if (this.capacity != -2) {
                    if (capacity == -2) {
                        newCapacity = this.capacity
                    } else {
                        // E.g. 64 + 64 gives 128; a sum past Int.MAX_VALUE wraps negative, hence
                        // the clamp.
                        newCapacity = capacity + this.capacity
                        if (newCapacity < 0) {
                            newCapacity = Int.MAX_VALUE
                        }
                    }
                }
            }
            // Under SUSPEND this flow's own overflow policy is kept.
            newOverflow = this.onBufferOverflow
        }
        // Returning this when nothing changed avoids a copy on repeated fusion.
        return if (newContext == this.context && newCapacity == this.capacity && newOverflow == this.onBufferOverflow) {
            this // no changes
        } else {
            copy(newContext, newCapacity, newOverflow) // apply changes
        }
    }

    override fun toString(): String {
        val props = ArrayList<String>(4)
        // Default values are left out, so a flow with all defaults prints with empty brackets.
        if (this.context !== EmptyCoroutineContext) props.add("context=$context")
        if (this.capacity != -3) props.add("capacity=$capacity")
        if (this.onBufferOverflow != BufferOverflow.SUSPEND) props.add("onBufferOverflow=$onBufferOverflow")
        return "${this.javaClass.simpleName}[${props.joinToString(", ")}]"
    }
}
