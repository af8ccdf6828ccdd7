/*
 * Turns the inflated forgot-password layout into an InputLayoutBinding by looking up each required
 * view by id on the root. A lookup that returns null throws a NullPointerException naming the
 * missing id's resource name, so a layout that lacks any of the seven ids fails at bind time. Only
 * the email field, its layout, the progress bar and the reset button go into the result; the
 * titles and the toolbar are checked but not returned.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ioniq.R

/** Binds the forgot password layout to [InputLayoutBinding]. */
object ForgotPasswordBinder : (View) -> InputLayoutBinding {
    override fun invoke(view: View): InputLayoutBinding {
        // The let block returns the view when it is found; getResourceName is called only on the
        // failure path, to build the message.
        val emailInput = view.findViewById<TextInputEditText>(R.id.emailInput).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.emailInput)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val emailLayout = view.findViewById<TextInputLayout>(R.id.emailLayout).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.emailLayout)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val forgotPasswordSubtitle = view.findViewById<TextView>(R.id.forgotPasswordSubtitle).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.forgotPasswordSubtitle)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val forgotPasswordTitle = view.findViewById<TextView>(R.id.forgotPasswordTitle).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.forgotPasswordTitle)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val progressBar = view.findViewById<ProgressBar>(R.id.progress).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.progress)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        // The root must be a CoordinatorLayout or this cast throws ClassCastException; it runs
        // after the earlier lookups, so a missing view is reported before a wrong root type.
        val rootView = view as CoordinatorLayout
        val resetPasswordButton = view.findViewById<Button>(R.id.resetPassword).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.resetPassword)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
            it
        }
        val toolbar = view.findViewById<View>(R.id.toolbar).let {
            if (it == null) {
                val missingId = view.resources.getResourceName(R.id.toolbar)
                throw NullPointerException("Missing required view with ID: $missingId")
            }

            // The toolbar view reaches ToolbarBinding.bind only after the null check, so bind
            // never gets null.
            ToolbarBinding.bind(it)
        }
        return InputLayoutBinding(
            emailInput = emailInput,
            emailLayout = emailLayout,
            progress = progressBar,
            resetPassword = resetPasswordButton
        )
    }
}
