/*
 * Supports the skin-type picker's list: rows hold a FaqItemBinding, DiffUtil matches rows by skin
 * type, and a row tap forwards its item to the adapter's binding callback.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.elvera.ioniq.model.profile.SkinTypePickerItem

/** The skin-type picker's list adapter base: androidx's ListAdapter. */
typealias DiffListAdapter = ListAdapter<Any, RecyclerView.ViewHolder>

/** A row of the skin-type picker (item_skin_type). */
class SkinTypeViewHolder(val binding: FaqItemBinding) : RecyclerView.ViewHolder(binding.root)

/** Rows are the same skin type; their contents also match in the check. */
class SkinTypeDiffCallback : DiffUtil.ItemCallback<Any>() {
    // Both items are cast to SkinTypePickerItem, so any other item type in the list throws
    // ClassCastException.
    override fun areItemsTheSame(oldItem: Any, newItem: Any) =
        (oldItem as SkinTypePickerItem).skinType == (newItem as SkinTypePickerItem).skinType
    // Relies on SkinTypePickerItem's equals, so a changed check redraws the row only if equals
    // compares it.
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}

/** A tap on a picker row (kind 3): the row's item goes to the adapter's selection callback. */
class IndexedClickListener(val kind: Int, val adapter: SkinTypeAdapter, val item: SkinTypePickerItem) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.binding.invoke(item)
    }
}
