/*
 * Holds the login screen's views, built from the child views instead of the root.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * View binding of layout/fragment_login.xml.
 */
class LoginBinding(
    @JvmField val emailInput: TextInputEditText,
    @JvmField val emailLayout: TextInputLayout,
    @JvmField val forgotPassword: TextView,
    @JvmField val login: Button,
    @JvmField val loginFragmentContainer: FragmentContainerView,
    @JvmField val passwordInput: TextInputEditText,
    @JvmField val passwordLayout: TextInputLayout,
    @JvmField val progress: ProgressBar,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of emailInput that
    // is the root of layout/fragment_login.xml.
    private val rootView: CoordinatorLayout =
        generateSequence(emailInput.parent) { it.parent }.filterIsInstance<CoordinatorLayout>().first()

    /**
     * Returns the nearest CoordinatorLayout above emailInput, found at construction. The walk ends
     * at a null parent, and first() throws NoSuchElementException when none is found, so the
     * binding must be built after the views are attached.
     */
    override fun getRoot(): CoordinatorLayout = rootView
}
