/*
 * One helper that finds a window token for the activity and asks the input method manager to hide
 * the keyboard for it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard of an activity before the screen changes.
 */
object KeyboardUtils {
    fun hide(activity: Activity) {
        // With nothing focused, the window's decor view still owns the keyboard's window token.
        val view: View = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags 0 hide the keyboard whether it was opened explicitly or implicitly.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
