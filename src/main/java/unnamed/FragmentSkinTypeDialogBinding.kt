/*
 * Holds the skin type dialog's button and list, built by callers without a bind function. The root
 * is taken as the button's direct parent.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * View binding of layout/dialog_fragment_skin_type.xml.
 */
class FragmentSkinTypeDialogBinding(
    @JvmField val skinTypeDialogButton: Button,
    @JvmField val skinTypeList: RecyclerView,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of skinTypeDialogButton that
    // is the root of layout/dialog_fragment_skin_type.xml.
    private val rootView: LinearLayout = skinTypeDialogButton.parent as LinearLayout

    /**
     * Returns the cached parent. Construction throws if the button is detached or its parent is
     * not a LinearLayout.
     */
    override fun getRoot(): LinearLayout = rootView
}
