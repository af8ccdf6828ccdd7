/*
 * Thin extension functions that pass the receiver straight to ViewUtils or NetworkUtils, so
 * screens can write view.show() instead of ViewUtils.setVisible(view). Several names lead to the
 * same helper. Only setOnClickListeners keeps state of its own: the time of the last click it ran
 * for, held in a local that its listener captures.
 */
package unnamed

import android.view.View

/** Extension forms of ViewUtils' visibility helpers, as the screens call them. */
fun View.show() = ViewUtils.setVisible(this)

fun View.hide() = ViewUtils.setGone(this)

fun View.invisible() = ViewUtils.setInvisible(this)

fun View.setVisibilityIf(condition: Boolean) = ViewUtils.setVisibilityIf(this, condition)

/** The descendant of this view with [id], or null (the lookup generated view bindings make). */
fun View.findChildViewById(id: Int): View? = androidx.viewbinding.ViewBindings.findChildViewById(this, id)

/** The same as show() and hide(), under the names the location search screen calls. */
fun View.ioniqVisible() = ViewUtils.setVisible(this)

fun View.ioniqGone() = ViewUtils.setGone(this)

fun View.hideKeyboard() = ViewUtils.hideKeyboard(this)

/** NetworkUtils.isConnected in extension form; a null context counts as offline. */
fun android.content.Context?.isConnected(): Boolean = NetworkUtils.isConnected(this)

fun View.visible() = ViewUtils.setVisible(this)

fun View.gone() = ViewUtils.setGone(this)

/** Gone when [condition] holds, visible otherwise. */
fun View.goneIf(condition: Boolean) = ViewUtils.setVisibilityIf(this, !condition)

/** Runs [action] on a click, ignoring clicks within a second of the last one it ran for. */
fun View.setOnClickListeners(action: () -> Unit) {
    // Each call to setOnClickListeners captures its own copy, so every view keeps its own
    // throttle. Starting at 0 lets the first click through.
    var lastClickTime = 0L
    setOnClickListener {
        if (System.currentTimeMillis() > lastClickTime + 1000L) {
            action()
            // The time is taken after the action returns. If a click at t=5000 runs a quick
            // action, a click at t=5800 is dropped and one at t=6100 runs. If action throws, the
            // time is not updated and the next click runs.
            lastClickTime = System.currentTimeMillis()
        }
    }
}
