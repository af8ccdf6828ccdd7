/*
 * Four one-line extensions, each passing its receiver to the matching ViewUtils helper, so a
 * caller writes view.setGone() instead of ViewUtils.setGone(view).
 */
package unnamed

import android.view.View
import android.widget.TextView

/** ViewUtils' visibility helpers and underline in the extension form the guided spraying calls. */
fun View.setVisible() = ViewUtils.setVisible(this)

fun View.setInvisible() = ViewUtils.setInvisible(this)

fun View.setGone() = ViewUtils.setGone(this)

fun TextView.underlineText() = ViewUtils.underlineText(this)
