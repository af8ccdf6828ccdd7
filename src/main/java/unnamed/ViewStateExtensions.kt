/*
 * Each call passes the receiver straight to ViewUtils and adds nothing.
 */
package unnamed

import android.view.View

/** Extension forms of ViewUtils' enable and disable helpers, as the screens call them. */
fun View.enable() = ViewUtils.enableView(this)

fun View.disable() = ViewUtils.disableView(this)
