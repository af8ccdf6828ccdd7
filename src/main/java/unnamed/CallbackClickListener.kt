/*
 * Forwards every click to its stored action; the clicked view is disregarded and kind does not
 * change what happens.
 */
package unnamed

import android.view.View

/**
 * A click listener that runs an action; kind tells the call sites apart (8: HostContext's
 * rationale snackbar).
 */
class CallbackClickListener(val action: () -> Unit, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        action()
    }
}
