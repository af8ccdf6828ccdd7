// Stand-in for the expandable layout view of an outside library that the app uses for its FAQ
// categories (the library is not served here): a FrameLayout that shows or hides its content.
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun interface OnExpandListener {
        fun onExpandChanged(expanded: Boolean)
    }

    private var listener: OnExpandListener? = null

    var isExpanded: Boolean = false
        private set

    init {
        visibility = View.GONE
    }

    /** Shows (expanded) or hides the content; there is no animation here, whatever [animate] says. */
    fun setExpanded(expanded: Boolean, animate: Boolean) {
        isExpanded = expanded
        visibility = if (expanded) View.VISIBLE else View.GONE
        listener?.onExpandChanged(expanded)
    }

    fun toggle() = setExpanded(!isExpanded, true)

    fun setOnExpandListener(listener: OnExpandListener?) {
        this.listener = listener
    }
}
