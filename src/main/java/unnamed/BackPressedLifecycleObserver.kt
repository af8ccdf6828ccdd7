package unnamed

/**
 * Class that observes Lifecycle events for a downstream [OnBackPressedCallback]: it registers
 * that callback with the dispatcher when STARTED, cancels the registration when STOPPED and
 * removes itself when DESTROYED.
 */
class BackPressedLifecycleObserver(
    val dispatcher: OnBackPressedDispatcher,
    val lifecycle: Lifecycle,
    val onBackPressedCallback: OnBackPressedCallback
) : LifecycleEventObserver, Cancellable {
    /**
     * Registration for the current started period; null before the first ON_START and after
     * cancel().
     */
    var currentCancellable: OnBackPressedCancellable? = null

    init {
        lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: LifecycleEvent) {
        if (event == LifecycleEvent.ON_START) {
            // Each ON_START makes a fresh registration, because the previous one was cancelled at
            // ON_STOP.
            currentCancellable = dispatcher.addCancellableCallback(onBackPressedCallback)
        } else if (event == LifecycleEvent.ON_STOP) {
            // Cancel the current registration while we're stopped
            currentCancellable?.cancel()
        } else if (event == LifecycleEvent.ON_DESTROY) {
            // Automatically remove the reference when we're destroyed
            cancel()
        }
    }

    /**
     * The observer is removed first so that no later event can register the callback again.
     */
    override fun cancel() {
        lifecycle.removeObserver(this)
        onBackPressedCallback.removeCancellable(this)
        currentCancellable?.cancel()
        currentCancellable = null
    }
}
