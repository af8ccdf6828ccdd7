package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The fragment's view binding, made by [bind] from the fragment's view on first use and made again
 * when the fragment has a new view. Read it only while the fragment has a view.
 */
class FragmentViewBindingDelegate<T : ViewBinding>(
    private val fragment: Fragment,
    private val bind: (View) -> T
) : ReadOnlyProperty<Any?, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val view = fragment.requireView()
        binding?.let { if (it.root === view) return it }
        return bind(view).also { binding = it }
    }
}

@JvmName("fragmentViewBinding")
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): FragmentViewBindingDelegate<T> =
    FragmentViewBindingDelegate(this, bind)

fun <T : ViewBinding> viewBinding(fragment: Fragment, bind: (View) -> T): FragmentViewBindingDelegate<T> =
    FragmentViewBindingDelegate(fragment, bind)
