/*
 * Each call keeps its own lastClickTime in the listener's closure, so calling it again on a view
 * replaces the earlier listener and starts again from 0.
 */
package unnamed

import android.view.View

/**
 * Runs action on a click, ignoring clicks within 1000 ms of the last handled one, as the app's
 * debounced click listeners do.
 */
fun View.onSafeClick(action: () -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        if (System.currentTimeMillis() > lastClickTime + 1000L) {
            action()
            lastClickTime = System.currentTimeMillis()
        }
    }
}
