package unnamed

import android.view.View
import androidx.annotation.IdRes
import androidx.viewbinding.ViewBindings

/**
 * The descendant of [root] with [id], as the view bindings look their views up; a layout that
 * lacks it fails with the message generated bindings give.
 */
fun <T : View> requiredView(root: View, @IdRes id: Int): T =
    ViewBindings.findChildViewById<T>(root, id)
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
