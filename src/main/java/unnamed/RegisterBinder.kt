/*
 * Binds an inflated registration layout by looking up each required child view by ID in a fixed
 * order. Only when all of them are present does it build a FragmentRegisterBinding from sixteen of
 * them. The single mutable id always holds the ID currently being looked up, so the first missing
 * view ends the nested checks and the final throw names exactly that view. The companion INSTANCE
 * wraps this as a one-argument function reference to FragmentRegisterBinding.bind, so it can be
 * passed wherever a (View) -> Any? is expected.
 */
package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Extends FunctionReferenceImpl, so the arity, owner class, name and JVM signature passed in
 * describe the referenced function, while invoke supplies the behaviour.
 */
class RegisterBinder(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function1<View, Any?> {

    /**
     * Returns the binding or throws NullPointerException; the narrower return type still satisfies
     * Function1<View, Any?>.
     */
    override fun invoke(p0: View): FragmentRegisterBinding {
        // id is set before every lookup. For example, if emailInput and emailLayout are found but
        // firstNameInput is not, id still holds firstNameInput when control reaches the throw.
        var id = com.ioniq.R.id.emailInput
        // findChildViewById searches the views under p0, not p0 itself, and returns null when
        // nothing matches. A match of another widget type fails the cast with ClassCastException
        // rather than the missing-view error.
        val emailInput = ViewBindings.findChildViewById(p0, com.ioniq.R.id.emailInput) as TextInputEditText?
        if (emailInput != null) {
            // Each later step repeats this pattern: set id, look up the view, and descend only on
            // a non-null result.
            id = com.ioniq.R.id.emailLayout
            val emailLayout = ViewBindings.findChildViewById(p0, com.ioniq.R.id.emailLayout) as TextInputLayout?
            if (emailLayout != null) {
                id = com.ioniq.R.id.firstNameInput
                val firstNameInput = ViewBindings.findChildViewById(p0, com.ioniq.R.id.firstNameInput) as TextInputEditText?
                if (firstNameInput != null) {
                    id = com.ioniq.R.id.firstNameLayout
                    val firstNameLayout = ViewBindings.findChildViewById(p0, com.ioniq.R.id.firstNameLayout) as TextInputLayout?
                    if (firstNameLayout != null) {
                        id = com.ioniq.R.id.lastNameInput
                        val lastNameInput = ViewBindings.findChildViewById(p0, com.ioniq.R.id.lastNameInput) as TextInputEditText?
                        if (lastNameInput != null) {
                            id = com.ioniq.R.id.lastNameLayout
                            val lastNameLayout = ViewBindings.findChildViewById(p0, com.ioniq.R.id.lastNameLayout) as TextInputLayout?
                            if (lastNameLayout != null) {
                                id = com.ioniq.R.id.newsletterCheck
                                val newsletterCheck = ViewBindings.findChildViewById(p0, com.ioniq.R.id.newsletterCheck) as CheckBox?
                                if (newsletterCheck != null) {
                                    id = com.ioniq.R.id.newsletterText
                                    val newsletterText = ViewBindings.findChildViewById(p0, com.ioniq.R.id.newsletterText) as TextView?
                                    if (newsletterText != null) {
                                        id = com.ioniq.R.id.passwordInput
                                        val passwordInput = ViewBindings.findChildViewById(p0, com.ioniq.R.id.passwordInput) as TextInputEditText?
                                        if (passwordInput != null) {
                                            id = com.ioniq.R.id.passwordLayout
                                            val passwordLayout = ViewBindings.findChildViewById(p0, com.ioniq.R.id.passwordLayout) as TextInputLayout?
                                            if (passwordLayout != null) {
                                                id = com.ioniq.R.id.privacyCheck
                                                val privacyCheck = ViewBindings.findChildViewById(p0, com.ioniq.R.id.privacyCheck) as CheckBox?
                                                if (privacyCheck != null) {
                                                    id = com.ioniq.R.id.privacyText
                                                    val privacyText = ViewBindings.findChildViewById(p0, com.ioniq.R.id.privacyText) as TextView?
                                                    if (privacyText != null) {
                                                        id = com.ioniq.R.id.progress
                                                        val progress = ViewBindings.findChildViewById(p0, com.ioniq.R.id.progress) as ProgressBar?
                                                        if (progress != null) {
                                                            // The root must be a CoordinatorLayout; any other
                                                            // root type throws ClassCastException here, after
                                                            // the earlier views were already found.
                                                            p0 as CoordinatorLayout
                                                            id = com.ioniq.R.id.register
                                                            val register = ViewBindings.findChildViewById(p0, com.ioniq.R.id.register) as Button?
                                                            if (register != null) {
                                                                id = com.ioniq.R.id.registerTitle
                                                                // registerTitle is required to exist, and its lookup
                                                                // result is tested directly against null.
                                                                if (ViewBindings.findChildViewById(p0, com.ioniq.R.id.registerTitle) as TextView? != null) {
                                                                    id = com.ioniq.R.id.termsCheck
                                                                    val termsCheck = ViewBindings.findChildViewById(p0, com.ioniq.R.id.termsCheck) as CheckBox?
                                                                    if (termsCheck != null) {
                                                                        id = com.ioniq.R.id.termsText
                                                                        val termsText = ViewBindings.findChildViewById(p0, com.ioniq.R.id.termsText) as TextView?
                                                                        if (termsText != null) {
                                                                            id = com.ioniq.R.id.toolbar
                                                                            // The toolbar is looked up as a plain View, so a
                                                                            // widget of any type with this ID passes the check
                                                                            // before ToolbarBinding.bind runs on it.
                                                                            val toolbar = ViewBindings.findChildViewById<View>(p0, com.ioniq.R.id.toolbar)
                                                                            if (toolbar != null) {
                                                                                ToolbarBinding.bind(toolbar)
                                                                                return FragmentRegisterBinding(
                                                                                    emailInput, emailLayout, firstNameInput, firstNameLayout,
                                                                                    lastNameInput, lastNameLayout, newsletterCheck, newsletterText,
                                                                                    passwordInput, passwordLayout, privacyCheck, privacyText,
                                                                                    progress, register, termsCheck, termsText,
                                                                                )
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer ID into its full package:type/entry name for the
        // message, and it throws Resources.NotFoundException if the ID has no name.
        val resourceName = p0.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * One shared instance describes FragmentRegisterBinding.bind with arity 1 and its JVM
     * descriptor, taking a View and returning the binding, so every caller uses the same function
     * object.
     */
    companion object {
        @JvmField
        val INSTANCE = RegisterBinder(
            1,
            FragmentRegisterBinding::class.java,
            "bind",
            "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentRegisterBinding;",
            0
        )
    }
}
