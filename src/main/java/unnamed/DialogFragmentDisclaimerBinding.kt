/*
 * Binds the disclaimer dialog's one button and reaches the root LinearLayout as its direct parent.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/dialog_fragment_disclaimer.xml.
 */
class DialogFragmentDisclaimerBinding(
    @JvmField val showResults: Button,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of showResults that
    // is the root of layout/dialog_fragment_disclaimer.xml.
    private val rootView: LinearLayout = showResults.parent as LinearLayout

    /**
     * The button must stay a direct child of the root, or the cast throws as bind runs.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The only lookup is showResults; bind does not check that view itself is the root.
         */
        @JvmStatic
        fun bind(view: View): DialogFragmentDisclaimerBinding = DialogFragmentDisclaimerBinding(
                requiredView(view, R.id.showResults)
        )
    }
}
