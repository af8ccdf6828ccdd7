/*
 * Adapter item base whose identity is its itemId. Two items are equal only if they have the exact
 * same runtime class and equal itemId values, and hashCode agrees with this. Items left at the
 * default of -1 compare equal within a class.
 */
package unnamed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class StableIdAdapterItem {
    var itemId = -1L

    abstract fun getItemViewType(): Int

    abstract fun getItemCount(): Int

    abstract fun createViewHolder(view: View): RecyclerView.ViewHolder

    open fun onBindPayloads(holder: RecyclerView.ViewHolder, payloads: List<Any?>) {
        // By default, a bind with payloads only clears the selected state.
        holder.itemView.isSelected = false
    }

    final override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }

        val theOther = other as? StableIdAdapterItem

        return theOther != null && itemId == theOther.itemId
    }

    final override fun hashCode(): Int {
        return itemId.hashCode()
    }
}
