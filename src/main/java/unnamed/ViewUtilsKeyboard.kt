/*
 * Called as ViewUtils.showKeyboard(view). Focus is requested first because the keyboard opens for
 * the focused view, and SHOW_IMPLICIT lets the system decline.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Puts the focus on [view] and opens the soft keyboard for it (ViewUtils.hideKeyboard's opposite).
 */
fun ViewUtils.showKeyboard(view: View) {
    view.requestFocus()
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
