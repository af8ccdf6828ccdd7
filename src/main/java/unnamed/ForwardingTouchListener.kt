package unnamed

import android.view.MotionEvent
import android.view.View
import java.lang.ref.WeakReference

/**
 * A `View.OnTouchListener` that logs an event for [helper] when a touch on the parent view
 * ends with `MotionEvent.ACTION_UP`, and then hands the touch to the listener that was
 * already set on the parent view.
 *
 * @property viewRef The weak reference to the root view.
 * @property parentRef The weak reference to the view the listener is set on.
 * @property delegate The listener that was set on the parent view before this one, if any.
 */
class ForwardingTouchListener(
    val helper: EventMapping,
    view: View,
    parent: View,
) : View.OnTouchListener {
    /**
     * Weak references keep the views collectable. Once either is cleared, logging stops but
     * forwarding continues.
     */
    val viewRef: WeakReference<View>
    val parentRef: WeakReference<View>
    val delegate: View.OnTouchListener?
    val enabled: Boolean

    init {
        parentRef = WeakReference(parent)
        viewRef = WeakReference(view)

        // Keep the listener already set on the parent so touches still reach it
        delegate = ViewHierarchyUtils.getExistingOnTouchListener(parent)
        enabled = true
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val view = viewRef.get()
        val parent = parentRef.get()
        // Logs only on ACTION_UP, and logging never consumes the event.
        if (view != null && parent != null && event.action == MotionEvent.ACTION_UP) {
            CodelessEventLogger.logEvent(helper, view, parent)
        }
        // Returns false when there was no earlier listener, so the touch is not consumed here.
        return delegate != null && delegate.onTouch(v, event)
    }
}
