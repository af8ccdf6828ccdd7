/*
 * On cancel, removes a callback from its dispatcher's list, ends any back gesture the callback is
 * handling, unlinks this cancellable, and fires one last enabled-changed notification.
 */
package unnamed

/**
 * A [Cancellable] which removes [callback][onBackPressedCallback] from it's
 * [dispatcher] when [cancelled][cancel].
 */
class OnBackPressedCancellable(
    private val dispatcher: OnBackPressedDispatcher,
    private val onBackPressedCallback: OnBackPressedCallback
) : Cancellable {
    override fun cancel() {
        dispatcher.onBackPressedCallbacks.remove(onBackPressedCallback)
        // A callback that is in the middle of a back gesture is told the gesture was cancelled,
        // and the dispatcher stops tracking it.
        if (dispatcher.inProgressCallback == onBackPressedCallback) {
            onBackPressedCallback.handleOnBackCancelled()
            dispatcher.inProgressCallback = null
        }
        onBackPressedCallback.removeCancellable(this)
        // Invoked once and then cleared, so later cancels do not notify again.
        onBackPressedCallback.enabledChangedCallback?.invoke()
        onBackPressedCallback.enabledChangedCallback = null
    }
}
