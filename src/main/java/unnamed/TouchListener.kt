/*
 * Forwards a touch on a FastAdapter row to the touch hook, with the row's adapter and item read
 * from the item view's tags. Returns false, leaving the touch unconsumed, when either tag is
 * missing, the position is -1, or the view or event is null; otherwise returns the hook's result.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ioniq.R
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.listeners.EventHook
import com.mikepenz.fastadapter.listeners.TouchEventHook

class TouchListener(val viewHolder: RecyclerView.ViewHolder, val adapterHelper: EventHook<IItem<*>>) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val adapter = viewHolder.itemView.getTag(R.id.fastadapter_item_adapter) as? FastAdapter<*> ?: return false
        val item = viewHolder.itemView?.getTag(R.id.fastadapter_item) as? IItem<*>
        if (viewHolder.adapterPosition != -1 && item != null) {
            // The cast throws if the hook is not a TouchEventHook, and checkNotNull throws if any
            // adapter extension is null.
            adapterHelper as TouchEventHook<*>
            for (clickListener in adapter.extensions) {
                checkNotNull(clickListener)
            }
            return (adapterHelper as TouchEventHook<IItem<*>>).onTouch(v ?: return false, event ?: return false, viewHolder.adapterPosition, adapter as FastAdapter<IItem<*>>, item)
        }
        return false
    }
}
