/*
 * Holds the spraying progress views, each found by id once in an inflated layout. bind hands them
 * to the private constructor. container, hintView and doneButton are extra names for the root, the
 * status text and the complete button, so no view is held twice.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/layout_spraying.xml, the spraying progress of the guided spraying screen;
 * container is its root.
 */
class LayoutSprayingBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val statusText: TextView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val tvReminder: TextView,
    @JvmField val completeButton: Button,
) : ViewBinding {
    /**
     * The same object as rootView, exposed as a public field.
     */
    @JvmField val container: LinearLayout = rootView

    /** The start-spraying hint and the done button, as the spraying's observer names them. */
    val hintView: TextView get() = statusText

    /**
     * Returns completeButton itself; no second button exists.
     */
    val doneButton: Button get() = completeButton

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The arguments follow the constructor's order, and the root must be a LinearLayout or the
         * cast throws.
         */
        @JvmStatic
        fun bind(view: View): LayoutSprayingBinding = LayoutSprayingBinding(
                view as LinearLayout,
                requiredView(view, R.id.statusText),
                requiredView(view, R.id.progressBar),
                requiredView(view, R.id.tvReminder),
                requiredView(view, R.id.completeButton)
        )
    }
}
