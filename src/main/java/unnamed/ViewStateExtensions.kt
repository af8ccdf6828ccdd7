package unnamed

import android.view.View

/** Extension forms of ViewUtils' enable, disable and gone helpers, as the screens call them. */
fun View.enable() = ViewUtils.enableView(this)

fun View.disable() = ViewUtils.disableView(this)

fun View.gone() = ViewUtils.setGone(this)
