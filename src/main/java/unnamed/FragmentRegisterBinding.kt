/*
 * Holds the registration form's views for callers that already have them: email, first name, last
 * name and password inputs, each with its TextInputLayout, three consent checkboxes with their
 * texts, a progress bar and the register button. There is no bind function. The root is resolved
 * once, at construction, as the nearest CoordinatorLayout above emailInput, and the sequence stops
 * at the first null parent.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * View binding of layout/fragment_register.xml.
 */
class FragmentRegisterBinding(
    @JvmField val emailInput: TextInputEditText,
    @JvmField val emailLayout: TextInputLayout,
    @JvmField val firstNameInput: TextInputEditText,
    @JvmField val firstNameLayout: TextInputLayout,
    @JvmField val lastNameInput: TextInputEditText,
    @JvmField val lastNameLayout: TextInputLayout,
    @JvmField val newsletterCheck: CheckBox,
    @JvmField val newsletterText: TextView,
    @JvmField val passwordInput: TextInputEditText,
    @JvmField val passwordLayout: TextInputLayout,
    @JvmField val privacyCheck: CheckBox,
    @JvmField val privacyText: TextView,
    @JvmField val progress: ProgressBar,
    @JvmField val register: Button,
    @JvmField val termsCheck: CheckBox,
    @JvmField val termsText: TextView,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of emailInput that
    // is the root of layout/fragment_register.xml.
    private val rootView: CoordinatorLayout =
        generateSequence(emailInput.parent) { it.parent }.filterIsInstance<CoordinatorLayout>().first()

    /**
     * Returns the cached root. Because the lookup runs in the property initializer, building the
     * binding from a detached emailInput fails at once with NoSuchElementException rather than
     * later, when getRoot is called.
     */
    override fun getRoot(): CoordinatorLayout = rootView
}
