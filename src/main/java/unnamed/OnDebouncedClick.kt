package unnamed

import android.view.View

/** Runs action on a click unless the last handled click was less than a second ago. */
fun View.onDebouncedClick(action: () -> Unit) {
    // The listener captures this variable, so each call gets its own clock. Because it starts at
    // 0, the first click always passes.
    var lastClickTime = 0L
    setOnClickListener {
        if (System.currentTimeMillis() > lastClickTime + 1000L) {
            action()
            lastClickTime = System.currentTimeMillis()
        }
    }
}
