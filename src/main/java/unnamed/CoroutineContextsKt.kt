/*
 * Builds the context for a child coroutine by combining a parent context with an added one,
 * letting copyable thread-context elements copy or merge themselves instead of being shared.
 * foldCopies does the merging. newCoroutineContext calls it and adds MainScopeHolder.dispatcher
 * when no interceptor is present. updateUndispatchedCompletion walks caller frames to find an
 * undispatched completion whose thread context must be updated.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

internal fun foldCopies(originalContext: CoroutineContext, appendContext: CoroutineContext, isNewCoroutine: Boolean): CoroutineContext {
    // Do we have something to copy from left to the new context?
    val hasElementsLeft = originalContext.fold(false) { hasNext, element ->
        hasNext || element is CopyableThreadContextElement<*>
    }
    // Do we have something to append to the new context?
    val hasElementsRight = appendContext.fold(false) { hasNext, element ->
        hasNext || element is CopyableThreadContextElement<*>
    }
    // Fast path: with no copyable element on either side, plain context addition gives the same
    // result, so the folds below are skipped.
    if (!hasElementsLeft && !hasElementsRight) return originalContext + appendContext
    // We have something to copy -- perform the copying
    var leftoverContext = appendContext
    var result = originalContext.fold<CoroutineContext>(EmptyCoroutineContext) { result, element ->
        if (element !is CopyableThreadContextElement<*>) return@fold result + element
        // Will this element be overwritten by one from appendContext?
        val overwriting = leftoverContext[element.key]
        // A left element whose key also appears on the right is merged with that right element and
        // removed from the leftovers; for example, left {X, A(K)} and right {B(K)} give X +
        // A.mergeForChild(B) and no leftovers.
        if (overwriting == null) {
            // Only a new coroutine gets a copy; otherwise the parent's element instance is kept.
            val newElement = if (isNewCoroutine) element.copyForChild() else element
            return@fold result + newElement
        }
        // Yes: remove it from the leftovers and merge the two
        leftoverContext = leftoverContext.minusKey(element.key)
        @Suppress("UNCHECKED_CAST")
        result + (element as CopyableThreadContextElement<Any?>).mergeForChild(overwriting)
    }
    // Copy leftover elements
    if (hasElementsRight)
        // Right elements not consumed by a merge are added too, with copyable ones copied for the
        // child.
        leftoverContext = leftoverContext.fold<CoroutineContext>(EmptyCoroutineContext) { rightLeftovers, element ->
            rightLeftovers + if (element is CopyableThreadContextElement<*>) element.copyForChild() else element
        }
    // Combine it all
    return result + leftoverContext
}

public fun DeviceScope.newCoroutineContext(context: CoroutineContext): CoroutineContext {
    val combined = foldCopies(coroutineContext, context, true)
    // The dispatcher is appended only when the combined context holds no ContinuationInterceptor.
    return if (combined !== MainScopeHolder.dispatcher && combined[ContinuationInterceptor] == null)
        combined + MainScopeHolder.dispatcher else combined
}

internal fun Continuation<*>.updateUndispatchedCompletion(
    context: CoroutineContext,
    oldValue: Any?
): UndispatchedCompletion<*>? {
    // Returns null without searching when this continuation is not a stack frame or the context
    // carries no UndispatchedKey.
    if (this !is CoroutineStackFrame) return null
    if (context[UndispatchedKey] != null) {
        var completion: UndispatchedCompletion<*>? = null
        var frame: CoroutineStackFrame? = this
        // The walk starts at this frame's caller and stops at a DispatchedCoroutineFrame, at the
        // end of the chain, or at the first UndispatchedCompletion found.
        while (true) {
            frame = when (frame) {
                is DispatchedCoroutineFrame -> break
                else -> frame?.callerFrame ?: break
            }
            if (frame is UndispatchedCompletion<*>) {
                completion = frame
                break
            }
        }

        completion?.updateThreadContext(context, oldValue)
        return completion
    }
    return null
}
