/*
 * Packs several one-argument lambdas into one class whose invoke switches on a kind number fixed
 * at construction. The companion holds one shared instance for each kind handled here. The view
 * kinds either step from a view to its parent or read a view-tree owner stored in a tag.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import com.ioniq.R
import kotlin.jvm.internal.Lambda

class LambdaDispatch(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    /**
     * The captured argument is ignored; this constructor always yields arity 1 with the given
     * kind.
     */
    constructor(captured: Any?, kind: Int) : this(1, kind)

    /**
     * An unknown kind fails only when invoked, not when the instance is constructed.
     */
    override fun invoke(input: Any?): Any? = when (kind) {

        // Casts the input to List, throwing ClassCastException for anything else, and returns
        // Unit.
        5 -> {
            input as List<*>
            Unit
        }

        // Returns null at the top of the tree, where the parent is absent or is not a View.
        8 -> {
            val view = input as View
            view.parent as? View
        }

        9 -> {
            val view = input as View
            // Reads the tag on this view only and returns null when it is unset or of another
            // type; no ancestors are searched.
            view.getTag(R.id.view_tree_lifecycle_owner) as? LifecycleOwner
        }

        10 -> {
            val view = input as View
            view.parent as? View
        }

        11 -> {
            val view = input as View
            view.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateRegistryOwner
        }

        12 -> {
            val view = input as View
            view.parent as? View
        }

        13 -> {
            val view = input as View
            view.getTag(R.id.view_tree_view_model_store_owner) as? ViewModelStoreOwner
        }

        // Kinds 0 to 4, 6, 7 and from 14 (Firebase Sessions' DataStore corruption handlers, Compose layout
        // traversal and other library lambdas) are in LambdaDispatchLibraryKinds.kt, left out.
        else -> throw IllegalArgumentException("LambdaDispatch kind $kind")
    }

    companion object {
        @JvmField
        val NO_OP_LIST_CONSUMER = LambdaDispatch(1, 5)
        @JvmField
        val VIEW_PARENT_FINDER = LambdaDispatch(1, 8)
        @JvmField
        val LIFECYCLE_OWNER_FINDER = LambdaDispatch(1, 9)
        @JvmField
        val VIEW_PARENT_FINDER_ALT = LambdaDispatch(1, 10)
        @JvmField
        val SAVED_STATE_OWNER_FINDER = LambdaDispatch(1, 11)
        @JvmField
        val VIEW_PARENT_FINDER_SECOND = LambdaDispatch(1, 12)
        @JvmField
        val VIEW_MODEL_OWNER_FINDER = LambdaDispatch(1, 13)
    }
}
