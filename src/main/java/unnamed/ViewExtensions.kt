package unnamed

import android.view.View

/** Makes the view visible. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Removes the view from the layout (GONE). */
fun View.hide() {
    visibility = View.GONE
}

/** Hides the view but keeps its space in the layout (INVISIBLE). */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/** The descendant of this view with [id], or null (the lookup generated view bindings make). */
fun View.findChildViewById(id: Int): View? = androidx.viewbinding.ViewBindings.findChildViewById(this, id)
