/*
 * Forwards back-gesture events from a dispatcher to one of its callbacks, and kind chooses the
 * event. Kind 0 handles the start of a gesture, and any other value handles its progress. Both
 * paths search the dispatcher's list b from its end, so the most recently added enabled callback
 * wins. The start path stores its choice in the dispatcher's c. The progress path reuses c when it
 * is set, so a start call should come before the progress calls of the same gesture.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class BackDispatcherLambda(private val dispatcher: OnBackPressedDispatcher, private val kind: Int) :
    Lambda<Unit>(1), Function1<BackEventCompat, Unit> {

    override fun invoke(backEvent: BackEventCompat) {
        when (kind) {
            0 -> {
                val temp = dispatcher
                val temp2 = null
                var callback: OnBackPressedCallback? = temp2
                val target = temp
                val reEnableClickerInfo = target.b
                // Starting the iterator at size walks the list from newest to oldest. For example,
                // with [A enabled, B disabled, C enabled] the loop picks C.
                val iterator = reEnableClickerInfo.listIterator(reEnableClickerInfo.size)
                while (iterator.hasPrevious()) {
                    val group = iterator.previous() as OnBackPressedCallback
                    if (group.isEnabled()) {
                        callback = group
                        break
                    }
                }
                // Whatever c already holds is invoked before it is replaced.
                if (target.c != null) {
                    target.c()
                }
                // c is overwritten even with null when no callback is enabled, so later progress
                // events search the list again.
                target.c = callback
                if (callback != null) {
                    callback.handleOnBackStarted(backEvent)
                }
                Unit
            }
            else -> {
                val temp = dispatcher
                var activeCallback: OnBackPressedCallback? = temp.c
                val target = temp
                if (activeCallback == null) {
                    val reEnableClickerInfo = target.b
                    val iterator = reEnableClickerInfo.listIterator(reEnableClickerInfo.size)
                    while (iterator.hasPrevious()) {
                        val group = iterator.previous() as OnBackPressedCallback
                        if (group.isEnabled()) {
                            activeCallback = group
                            break
                        }
                    }
                }
                if (activeCallback != null) {
                    activeCallback.handleOnBackProgressed(backEvent)
                }
                Unit
            }
        }
    }
}
