/*
 * Binding of the forgot-password form: it holds the e-mail input, its layout, a progress bar and
 * the reset button, and gives the input and the button again under the screen's names.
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
 * View binding of layout/fragment_forgot_password.xml, an e-mail input with its button; the screen
 * names them emailEditText and sendButton.
 */
class InputLayoutBinding(
    @JvmField val emailInput: TextInputEditText,
    @JvmField val emailLayout: TextInputLayout,
    @JvmField val progress: ProgressBar,
    @JvmField val resetPassword: Button,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of emailInput that
    // is the root of layout/fragment_forgot_password.xml.
    private val rootView: CoordinatorLayout =
        generateSequence(emailInput.parent) { it.parent }.filterIsInstance<CoordinatorLayout>().first()
    /**
     * The same object as emailInput, not a copy, so text set through either name shows in the one
     * field.
     */
    @JvmField val emailEditText: TextInputEditText = emailInput
    @JvmField val sendButton: Button = resetPassword

    /**
     * Returns the nearest CoordinatorLayout above emailInput, found at construction; if there is
     * none, first() throws NoSuchElementException and the binding cannot be built.
     */
    override fun getRoot(): CoordinatorLayout = rootView
}
