/*
 * Holds the reactivation screen's email field and its layout, the progress bar and the reactivate
 * button, built by callers from views they already have rather than through a bind function. The
 * root is found once, at construction, by walking up from emailInput's parent and keeping the
 * nearest CoordinatorLayout.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * View binding of layout/fragment_reactivation.xml.
 */
class FragmentReactivationBinding(
    @JvmField val emailInput: TextInputEditText,
    @JvmField val emailLayout: TextInputLayout,
    @JvmField val progress: ProgressBar,
    @JvmField val reactivateBtn: Button,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of emailInput that
    // is the root of layout/fragment_reactivation.xml.
    private val rootView: CoordinatorLayout =
        generateSequence(emailInput.parent) { it.parent }.filterIsInstance<CoordinatorLayout>().first()

    /**
     * Returns the root cached at construction. Construction throws NoSuchElementException when
     * emailInput has no CoordinatorLayout ancestor, so the views must already be attached.
     */
    override fun getRoot(): CoordinatorLayout = rootView
}
