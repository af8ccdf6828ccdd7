/*
 * A runtime exception that carries the fragment it concerns along with its message.
 */
package unnamed

abstract class FragmentException(fragment: androidx.fragment.app.Fragment, message: String?) : RuntimeException(message) {
    val fragment: androidx.fragment.app.Fragment = fragment
}
