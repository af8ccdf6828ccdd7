/*
 * Sends a back press to the most recently added enabled OnBackPressedCallback, or runs a fallback
 * Runnable when none is enabled. On API 33 and above it also keeps a platform
 * OnBackInvokedCallback registered only while at least one callback is enabled. Callbacks sit in a
 * deque in the order they were registered, and both add methods attach a hook so that enabling or
 * disabling a callback reruns updateEnabledCallbacks. That method touches the platform
 * registration only when the "any enabled" result flips. A non-null activeCallback is used before
 * the deque search, and both dispatch paths clear it.
 */
package unnamed

import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import kotlin.collections.ArrayDeque

class Callbacks(val onBackPressedFallback: Runnable) {
    /**
     * Kept in registration order, so the last element is the newest and is the first one the
     * dispatch searches check.
     */
    val onBackPressedCallbacks = ArrayDeque<OnBackPressedCallback>()
    /**
     * When non-null it is used instead of searching the deque; onBackPressed and
     * cancelBackProgress both set it to null before invoking anything.
     */
    var activeCallback: OnBackPressedCallback? = null
    var backInvokedDispatcher: OnBackInvokedDispatcher? = null
    var backInvokedCallback: OnBackInvokedCallback? = null
    /**
     * Stops the same callback being registered twice, or unregistered when it was never
     * registered.
     */
    var backInvokedRegistered = false
    /**
     * The result of the previous scan, compared against the new one so the platform registration
     * changes only on a transition.
     */
    var hasEnabledCallbacks = false

    init {
        // Below API 33 backInvokedCallback stays null, so setBackInvokedCallbackEnabled always
        // returns early on those versions.
        if (Build.VERSION.SDK_INT >= 33) {
            if (Build.VERSION.SDK_INT >= 34) {
                backInvokedCallback = OnBackInvokedDispatcherApi34.createCallback(
                    BackDispatcherLambda(this, 0),
                    BackDispatcherLambda(this, 1),
                    CallbackSelectLambda(this, 0),
                    CallbackSelectLambda(this, 1)
                )
            } else {
                backInvokedCallback = OnBackInvokedDispatcherApi33.createCallback(
                    CallbackSelectLambda(this, 2)
                )
            }
        }
    }

    fun addCallback(owner: LifecycleOwner, onBackPressedCallback: OnBackPressedCallback) {
        val lifecycle = owner.lifecycle as EventRegistry
        // A lifecycle that is already destroyed gets nothing attached, and the enabled state is
        // not recomputed.
        if (lifecycle.state == State.DESTROYED) {
            return
        }
        onBackPressedCallback.addCancellable(
            LifecycleCallbackRemover(
                this,
                lifecycle,
                onBackPressedCallback
            )
        )
        // Recomputes at once, so the platform registration reflects the new callback before its
        // enabled state next changes.
        updateEnabledCallbacks()
        onBackPressedCallback.`setEnabledChangedCallback$activity_release`(
            FocusActionLambda(
                0,
                this,
                Callbacks::class.java,
                "updateEnabledCallbacks",
                "updateEnabledCallbacks()V",
                0,
                6
            )
        )
    }

    fun addCancellableCallback(onBackPressedCallback: OnBackPressedCallback): OnBackPressedCancellable {
        // Appended at the end, so this callback is found before any callback registered earlier.
        onBackPressedCallbacks.addLast(onBackPressedCallback)
        // The same cancellable is attached to the callback and returned, so either side can
        // trigger removal.
        val cancellable = OnBackPressedCancellable(this, onBackPressedCallback)
        onBackPressedCallback.addCancellable(cancellable)
        updateEnabledCallbacks()
        onBackPressedCallback.`setEnabledChangedCallback$activity_release`(
            FocusActionLambda(
                0,
                this,
                Callbacks::class.java,
                "updateEnabledCallbacks",
                "updateEnabledCallbacks()V",
                0,
                7
            )
        )
        return cancellable
    }

    fun cancelBackProgress() {
        var callback = activeCallback
        if (callback == null) {
            // Falls back to the most recently added enabled callback
            val callbacks = onBackPressedCallbacks
            val iterator = callbacks.listIterator(callbacks.size)
            while (iterator.hasPrevious()) {
                val candidate = iterator.previous()
                if (candidate.isEnabled) {
                    callback = candidate
                    break
                }
            }
        }
        // Cleared before handleOnBackCancelled runs, so a dispatch started from inside that
        // handler does not reuse this callback.
        activeCallback = null
        callback?.handleOnBackCancelled()
    }

    fun onBackPressed() {
        var callback = activeCallback
        if (callback == null) {
            // Falls back to the most recently added enabled callback
            val callbacks = onBackPressedCallbacks
            val iterator = callbacks.listIterator(callbacks.size)
            while (iterator.hasPrevious()) {
                val candidate = iterator.previous()
                if (candidate.isEnabled) {
                    callback = candidate
                    break
                }
            }
        }
        activeCallback = null
        // Example: the deque holds [A enabled, B disabled] and nothing is active. The backward
        // walk skips B and picks A, and only when no callback is enabled does the fallback run.
        if (callback != null) {
            callback.handleOnBackPressed()
        } else {
            onBackPressedFallback.run()
        }
    }

    fun setBackInvokedCallbackEnabled(enabled: Boolean) {
        val dispatcher = backInvokedDispatcher
        val callback = backInvokedCallback
        // Does nothing until backInvokedDispatcher has been assigned and a callback was created in
        // init.
        if (dispatcher == null || callback == null) {
            return
        }
        val api = OnBackInvokedDispatcherApi33
        if (enabled && !backInvokedRegistered) {
            api.registerCallback(dispatcher, 0, callback)
            backInvokedRegistered = true
        } else if (!enabled && backInvokedRegistered) {
            api.unregisterCallback(dispatcher, callback)
            backInvokedRegistered = false
        }
    }

    /**
     * Sets hasEnabledCallbacks to true if any callback in the deque is enabled, stopping at the
     * first match; an empty deque gives false.
     */
    fun updateEnabledCallbacks() {
        val hadEnabledCallbacks = hasEnabledCallbacks
        var enabled = false
        val callbacks = onBackPressedCallbacks
        if (!callbacks.isEmpty()) {
            val iterator = callbacks.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().isEnabled) {
                    enabled = true
                    break
                }
            }
        }
        hasEnabledCallbacks = enabled
        // Example: with one callback, disabling it changes the result from true to false and
        // unregisters the platform callback. Disabling it again leaves the result false, so
        // nothing is called.
        if (enabled != hadEnabledCallbacks && Build.VERSION.SDK_INT >= 33) {
            setBackInvokedCallbackEnabled(enabled)
        }
    }
}
