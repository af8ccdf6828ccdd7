package unnamed

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ioniq.R
import com.mikepenz.fastadapter.FastAdapter as ItemListAdapter
import com.mikepenz.fastadapter.IItem as Item
import com.mikepenz.fastadapter.listeners.EventHook as ItemEventHook
import com.mikepenz.fastadapter.listeners.TouchEventHook as ItemTouchHook

class TouchListener(val viewHolder: RecyclerView.ViewHolder, val adapterHelper: ItemEventHook<Item<*>>) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Views not bound by an item adapter are ignored; the touch is never consumed.
        val adapter = viewHolder.itemView.getTag(R.id.fastadapter_item_adapter) as? ItemListAdapter<*> ?: return false
        // -1 is RecyclerView's no-position value, seen while the holder is being removed or
        // rebound.
        if (viewHolder.adapterPosition != -1 && viewHolder.itemView?.getTag(R.id.fastadapter_item) as? Item<*> != null) {
            adapterHelper as ItemTouchHook<*>
            for (clickListener in adapter.extensions) {
                checkNotNull(clickListener)
            }
            val item = viewHolder.itemView.getTag(R.id.fastadapter_item) as Item<*>
            return (adapterHelper as ItemTouchHook<Item<*>>).onTouch(v ?: return false, event ?: return false, viewHolder.adapterPosition, adapter as ItemListAdapter<Item<*>>, item)
        }
        return false
    }
}
