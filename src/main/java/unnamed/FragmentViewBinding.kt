package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/**
 * `by viewBinding(XBinding::bind)`: the binding of the fragment's current view, made by bind on
 * first read after the view is created and made again for a new view.
 */
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> {
    var bound: T? = null
    return ReadOnlyProperty { fragment, _ ->
        val view = fragment.requireView()
        bound?.takeIf { it.root === view } ?: bind(view).also { bound = it }
    }
}
