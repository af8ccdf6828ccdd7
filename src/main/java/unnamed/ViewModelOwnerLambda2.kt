/*
 * Lazily supplies, from the fragment's host activity, either its ViewModelStore (type 0) or its
 * default creation extras (any other type).
 */
package unnamed

import com.mikepenz.aboutlibraries.ui.LibsSupportFragment

class ViewModelOwnerLambda2(val fragment: LibsSupportFragment, val type: Int) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            // requireActivity throws IllegalStateException if the fragment is not attached, so
            // this must only be invoked while it is attached.
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
