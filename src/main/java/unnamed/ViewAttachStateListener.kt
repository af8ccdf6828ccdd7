/*
 * One attach-state listener whose caseIndex picks what happens on attach and detach. Case 0 adds
 * accessibility and touch-exploration listeners on attach and removes them, with a pending update,
 * on detach. Cases 1 and 4 remove a global layout listener on detach, and case 2 adds or removes a
 * touch-exploration wrapper while a callback exists. Case 3 removes itself on attach and calls
 * AttachedViewHelper.onAttached, and case 5 disposes content on detach outside pooling containers.
 * Any other index removes itself and cancels a task on detach. Unlisted events are empty branches.
 */
package unnamed

import android.view.View
import com.ioniq.R

/**
 * Unified implementation for [View.OnAttachStateChangeListener] that can handle multiple listeners.
 */
class ViewAttachStateListener(
    val target: Any,
    val caseIndex: Int,
) : View.OnAttachStateChangeListener {

    private fun onAttachInit(v: View) {
        val target = target as ViewAccessibilityDelegate
        val accessibilityManager = target.accessibilityManager
        accessibilityManager.addAccessibilityStateChangeListener(target.accessibilityStateListener)
        accessibilityManager.addTouchExplorationStateChangeListener(target.touchExplorationListener)
    }

    private fun onDetachCleanup(v: View) {
        val target = target as AnchorLayoutWatcher
        val observer = target.treeObserver
        if (observer != null) {
            // Calling a ViewTreeObserver that is no longer alive throws, so the view's current
            // observer replaces it before removal.
            if (!observer.isAlive) {
                target.treeObserver = v.viewTreeObserver
            }
            target.treeObserver?.removeGlobalOnLayoutListener(target.globalLayoutListener)
        }
        // The listener removes itself, so this cleanup runs at most once per registration.
        v.removeOnAttachStateChangeListener(this)
    }

    private fun onAttachRefresh(v: View) {
        val target = target as TouchExplorationAwareLayout
        val callback = target.touchExplorationCallback
        if (callback != null) {
            val accessibilityManager = target.accessibilityManager
            // The wrapper is added only while a callback, a manager and a window attachment all
            // exist.
            if (accessibilityManager != null && target.isAttachedToWindow) {
                accessibilityManager.addTouchExplorationStateChangeListener(TouchExplorationListenerWrapper(callback))
            }
        }
    }

    private fun onDetachRelease(v: View) {
        // the target view removes this listener after its first attach
        val view = target as View
        view.removeOnAttachStateChangeListener(this)
        AttachedViewHelper.onAttached(view)
    }

    private fun onDetachDispatch(v: View) {
        val target = target as PopupLayoutWatcher
        val observer = target.treeObserver
        if (observer != null) {
            if (!observer.isAlive) {
                target.treeObserver = v.viewTreeObserver
            }
            target.treeObserver?.removeGlobalOnLayoutListener(target.globalLayoutListener)
        }
        v.removeOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(v: View) {
        when (caseIndex) {
            0 -> onAttachInit(v)
            1 -> {}
            2 -> onAttachRefresh(v)
            3 -> onDetachRelease(v)
            4 -> {}
            5 -> {}
            6 -> {}
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        when (caseIndex) {
            0 -> {
                val target = target as ViewAccessibilityDelegate
                // The pending update runnable is dropped so it cannot run on the detached host.
                target.hostView.removeCallbacks(target.pendingUpdate)
                val accessibilityManager = target.accessibilityManager
                accessibilityManager.removeAccessibilityStateChangeListener(target.accessibilityStateListener)
                accessibilityManager.removeTouchExplorationStateChangeListener(target.touchExplorationListener)
            }
            1 -> onDetachCleanup(v)
            2 -> {
                val target = target as TouchExplorationAwareLayout
                val callback = target.touchExplorationCallback
                if (callback != null) {
                    val accessibilityManager = target.accessibilityManager
                    if (accessibilityManager != null) {
                        accessibilityManager.removeTouchExplorationStateChangeListener(TouchExplorationListenerWrapper(callback))
                    }
                }
            }
            3 -> {}
            4 -> onDetachDispatch(v)
            5 -> {
                val target = target as PoolingHostView
                // The search starts at target.parent and walks up every parent; filterIsInstance
                // skips parents that are not Views.
                val isInPoolingContainer = generateSequence(target.parent) { it.parent }
                    .filterIsInstance<View>()
                    .any { it.getTag(R.id.is_pooling_container_tag) as? Boolean ?: false }
                // Inside a tagged pooling container the content is kept; otherwise it is disposed,
                // cleared and a new layout is requested.
                if (!isInPoolingContainer) {
                    target.content?.let { content ->
                        content.dispose()
                    }
                    target.content = null
                    target.requestLayout()
                }
            }
            else -> {
                // The listener is removed before the task is cancelled with a null cause.
                v.removeOnAttachStateChangeListener(this)
                (target as CancellableTask).cancel(null)
            }
        }
    }
}
