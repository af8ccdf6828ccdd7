/*
 * Passes each item click to an optional delegate, then reports the stored item view and parent to
 * PairingFragmentCompanion together with the selection state.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import java.lang.ref.WeakReference

class ItemClickRelay : AdapterView.OnItemClickListener {
    var enabled = false
    var delegate: AdapterView.OnItemClickListener? = null
    var itemRef: WeakReference<View>? = null
    var parentRef: WeakReference<AdapterView<*>>? = null
    var selection: SelectionState? = null

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        delegate?.onItemClick(parent, view, position, id)
        // Both refs must be set before any click, or the !! throws after the delegate has already
        // run; the stored views are used, not the click's own arguments.
        val clickedItem = itemRef!!.get()
        val clickedParent = parentRef!!.get()
        // If either view has been garbage collected, the click is not reported.
        if (clickedItem != null && clickedParent != null) {
            PairingFragmentCompanion.onItemClicked(selection, clickedItem, clickedParent)
        }
    }
}
