/*
 * Defers a runnable until the next frame is drawn on the activity's decor view. execute stores the
 * action, then invalidates the view (directly on the main thread, through postInvalidate
 * elsewhere) or, if no draw listener is attached yet, attaches one on the next animation frame and
 * invalidates. onDraw runs the pending action once and detaches itself through run when
 * fullyDrawnReporter reports fully drawn, or when nothing is pending after the ten-second
 * deadline.
 */
package unnamed

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver

class FullyDrawnDelayer(
        val activity: HostActivity
) : FullyDrawnExecutor, ViewTreeObserver.OnDrawListener, Runnable {
    var pendingAction: Runnable? = null
    var drawScheduled = false
    val deadlineMillis = SystemClock.uptimeMillis() + 10000

    fun attachDrawListener(view: View) {
        if (drawScheduled) return
        drawScheduled = true
        val observer = view.viewTreeObserver
        observer.addOnDrawListener(this)
    }

    override fun execute(runnable: Runnable) {
        pendingAction = runnable
        val view = activity.window.decorView
        if (drawScheduled) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                view.invalidate()
            } else {
                view.postInvalidate()
            }
        } else {
            view.postOnAnimation {
                attachDrawListener(activity.window.decorView)
                activity.window.decorView.invalidate()
            }
        }
    }

    override fun onDraw() {
        val action = pendingAction
        if (action != null) {
            action.run()
            pendingAction = null
            val reporter = activity.fullyDrawnReporter
            val fullyDrawn = synchronized(reporter.lock) { reporter.isFullyDrawn }
            if (fullyDrawn) {
                drawScheduled = false
                // Removal is posted because a ViewTreeObserver does not allow removing an
                // OnDrawListener from inside onDraw.
                activity.window.decorView.post(this)
            }
        } else if (SystemClock.uptimeMillis() > deadlineMillis) {
            drawScheduled = false
            activity.window.decorView.post(this)
        }
    }

    override fun run() {
        val observer = activity.window.decorView.viewTreeObserver
        observer.removeOnDrawListener(this)
    }
}
