package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The view binding of a fragment's current view: built with viewBindingFactory from the view on
 * first read, and built again when the fragment has a new view.
 */
class FragmentViewBindingDelegate<T : Any>(
    val fragment: Fragment,
    val viewBindingFactory: (View) -> T
) : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null
    private var boundView: View? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val view = thisRef.requireView()
        val current = binding
        if (current != null && boundView === view) return current
        return viewBindingFactory(view).also {
            binding = it
            boundView = view
        }
    }
}

/** Fragment view binding by the layout's bind function, e.g. `by viewBinding(XBinding::bind)`. */
fun <T : Any> Fragment.viewBinding(viewBindingFactory: (View) -> T): FragmentViewBindingDelegate<T> =
    FragmentViewBindingDelegate(this, viewBindingFactory)
