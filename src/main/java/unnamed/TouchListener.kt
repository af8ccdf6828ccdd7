package unnamed

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ioniq.R

class TouchListener(val viewHolder: RecyclerView.ViewHolder, val adapterHelper: ItemEventHook<Item<*>>) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Views not bound by an item adapter are ignored; the touch is never consumed.
        val adapter = viewHolder.itemView.getTag(R.id.fastadapter_item_adapter) as? ItemListAdapter<*> ?: return false
        // -1 is RecyclerView's no-position value, seen while the holder is being removed or
        // rebound.
        if (viewHolder.adapterPosition != -1 && viewHolder.itemView?.getTag(R.id.fastadapter_item) as? Item<*> != null) {
            adapterHelper as ItemTouchHook<*>
            for (clickListener in adapter.extensionMap.values) {
                StringUtils.checkElement(clickListener)
                throw NullPointerException()
            }
        }
        return false
    }
}
