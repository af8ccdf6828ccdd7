/*
 * Routes a long click by kind. Kinds 0 and 1 open a library item's URL in an ACTION_VIEW activity,
 * and kind 2 opens the item's details. Every other kind looks up the adapter, position and item
 * stored in the row view's tags. The owner and context are cast per kind, so a mismatched pair
 * throws ClassCastException.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ioniq.R

/**
 * Unified implementation for [View.OnLongClickListener] that can handle multiple listeners.
 */
class LongClickActionHandler(
    val kind: Int,
    val owner: Any,
    val context: Any?,
) : View.OnLongClickListener {

    private fun onLongClickAction1(
        view: View,
        owner: LibraryListItem,
        context: Context,
        item: LibraryItem,
    ): Boolean {
        // A null URL becomes an empty string rather than skipping the launch.
        val uri = item.url ?: ""
        // Any failure to start the activity is swallowed, and the click still counts as consumed.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } catch (anfe: Exception) {
            // failures to open the link are ignored
        }
        return true
    }

    private fun onLongClickAction2(
        view: View,
        owner: LibraryListItem,
        context: Context,
        item: LibraryItem,
    ): Boolean {
        val link = item.link
        // The item's own URL wins unless null or empty, then the link's URL, then "". Example: url
        // "" with link url "x" opens "x".
        val uri = item.url
            .takeIf { it.orEmpty().isNotEmpty() }
            ?: link?.url ?: ""
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
        } catch (anfe: Exception) {
            // failures to open the link are ignored
        }
        return true
    }

    private fun onLongClickAction3(
        view: View,
        owner: LibraryListItem,
        context: Context,
    ): Boolean {
        // The details come from the owner's own item, not a passed one.
        val item = owner.item
        LibraryListItem.openDetails(context, owner.config, item)
        return true
    }

    private fun onLongClickAction4(
        view: View,
        owner: RecyclerView.ViewHolder,
        clickContext: EventHook,
    ): Boolean {
        val adapter = owner.itemView.getTag(R.id.fastadapter_item_adapter) as? MultiAdapter
        if (adapter != null) {
            // -1 means the holder has no adapter position, so nothing is looked up.
            val position = owner.adapterPosition
            if (position != -1) {
                val item = owner.itemView?.getTag(R.id.fastadapter_item) as? AdapterItem
                if (item != null) {
                    clickContext as LongClickEventHook
                    var subAdapter: SubAdapter? = null
                    if (position >= 0 && position < adapter.itemCount) {
                        adapter.adapterLookup!!
                        val adapters = adapter.adaptersByPosition
                        // A negative index stores the insertion point inverted. Example: keys 0
                        // and 5 with position 3 give -2; inv is 1, minus 1 is 0, which is the
                        // adapter at key 0.
                        val index = adapters.indexOfKey(position)
                        // the sub adapter starting at or before this position owns it
                        subAdapter = adapters.valueAt(if (index < 0) index.inv() - 1 else index) as SubAdapter?
                    }
                    if (subAdapter != null) {
                        val extensions = adapter.extensions.values.iterator()
                        if (extensions.hasNext()) {
                            extensions.next()!!
                            throw ClassCastException()
                        }
                    }
                }
            }
        }
        // Returns false on every path that finishes normally, so the long click is not consumed.
        return false
    }

    override fun onLongClick(v: View): Boolean {
        return when (kind) {
            0 -> onLongClickAction1(v, owner as LibraryListItem, context as Context, owner.item)
            1 -> onLongClickAction2(v, owner as LibraryListItem, context as Context, owner.item)
            2 -> onLongClickAction3(v, owner as LibraryListItem, context as Context)
            else -> onLongClickAction4(v, owner as RecyclerView.ViewHolder, context as EventHook)
        }
    }
}
