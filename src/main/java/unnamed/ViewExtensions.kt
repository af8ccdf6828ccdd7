package unnamed

import android.view.View

/** Extension forms of ViewUtils' visibility helpers, as the screens call them. */
fun View.show() = ViewUtils.setVisible(this)

fun View.hide() = ViewUtils.setGone(this)

fun View.invisible() = ViewUtils.setInvisible(this)

fun View.setVisibilityIf(condition: Boolean) = ViewUtils.setVisibilityIf(this, condition)

/** The descendant of this view with [id], or null (the lookup generated view bindings make). */
fun View.findChildViewById(id: Int): View? = androidx.viewbinding.ViewBindings.findChildViewById(this, id)
