/*
 * A single function object serves two unrelated callers. Each public constructor fixes the mode,
 * and invoke casts the three untyped fields back according to that mode. In mode 0, the subject
 * check runs before the root check, so a candidate that equals both returns false rather than
 * throwing. In mode 1, the block and element go to CoroutineHelper.callCatching, and any non-null
 * result is reported together with the context.
 */
package unnamed

import androidx.compose.ui.focus.a
import kotlin.Unit
import kotlin.coroutines.CoroutineContext

/**
 * Mode 0 filters focus search candidates; mode 1 runs a callback for an element
 * when a coroutine is cancelled and reports its failure to the context.
 */
class FocusSearchLambda private constructor(
    private val mode: Int,
    private val subject: Any?,
    private val owner: Any?,
    private val callback: Any?
) : (Any?) -> Any {

    constructor(
        focusedRect: FocusNode?,
        focusModifier: a,
        performCustomRequestFocus: (FocusNode) -> Boolean
    ) : this(
        mode = 0,
        subject = focusedRect,
        owner = focusModifier,
        callback = performCustomRequestFocus
    )

    constructor(
        block: (Any?) -> Unit,
        coroutine: Any?,
        context: CoroutineContext
    ) : this(
        mode = 1,
        subject = block,
        owner = coroutine,
        callback = context,
    )

    override fun invoke(p0: Any?): Any {
        // If the argument does not match the mode (a FocusNode for 0, a Throwable for 1), the cast
        // throws ClassCastException.
        return when (mode) {
            0 -> {
                val focusRect = p0 as FocusNode
                if (focusRect == subject) {
                    false
                } else if (focusRect == (owner as a).d) {
                    // error throws IllegalStateException, which ends the search instead of
                    // returning a value.
                    error("Focus search landed at the root.")
                } else {
                    (callback as (FocusNode) -> Boolean)(focusRect)
                }
            }
            else -> {
                val throwable = p0 as Throwable
                val errorHandler =
                    CoroutineHelper.callCatching(subject as (Any?) -> Unit, owner, null)

                if (errorHandler != null) {
                    ExceptionReporter.handleException(callback as CoroutineContext, errorHandler)
                }
                Unit
            }
        }
    }
}
