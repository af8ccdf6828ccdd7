/*
 * Feeds a grid with plain coloured square views, one per entry in colors, each 48 dp on a side and
 * dimmed to half opacity unless it is at selectedIndex.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import androidx.core.content.ContextCompat
import com.elvera.ioniq.model.questionnaire.ColorSelectorModel

/**
 * The grid of a colour question (hair or eye colour): one swatch per answer, the selected one
 * fully opaque.
 */
class ColorSelectorAdapter(private val context: Context) : BaseAdapter() {
    val colors: MutableList<ColorSelectorModel> = ArrayList()

    /** Index of the chosen colour, -1 before one is chosen. */
    var selectedIndex: Int = -1

    override fun getCount(): Int = colors.size

    override fun getItem(position: Int): Any = colors[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // This is 48 dp in pixels: at a density of 2.0 it is 96 px, and any fraction is truncated.
        val size = (48 * context.resources.displayMetrics.density).toInt()
        // A recycled view is reused as it is; only its colour and alpha are set again, because
        // they are all that varies per position.
        val view = convertView ?: View(context).apply { layoutParams = AbsListView.LayoutParams(size, size) }
        view.setBackgroundColor(ContextCompat.getColor(context, colors[position].colorType.colorValue))
        view.alpha = if (position == selectedIndex) 1f else 0.5f
        return view
    }
}
