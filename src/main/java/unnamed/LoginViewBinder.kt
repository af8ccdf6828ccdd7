/*
 * Binds an inflated login layout by looking up required child views by id in a fixed order and
 * returning a LoginBinding that holds eight of them. Extending FunctionReferenceImpl lets the
 * shared BINDER stand as a one-argument reference to LoginBinding's bind. If any lookup fails, the
 * id being sought is turned into its resource name and reported in a NullPointerException, so a
 * layout change that drops or renames one of these views fails here at binding time.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ioniq.R
import kotlin.jvm.internal.FunctionReferenceImpl

class LoginViewBinder(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?) -> Any? {

    /**
     * The argument must be a View, or the cast throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        val view = p1 as View
        // id of the view being looked up, reported when it is missing
        var id = R.id.emailInput
        val emailInput = ViewBindings.findChildViewById(view, R.id.emailInput) as TextInputEditText?
        if (emailInput != null) {
            id = R.id.emailLayout
            val emailLayout = ViewBindings.findChildViewById(view, R.id.emailLayout) as TextInputLayout?
            if (emailLayout != null) {
                id = R.id.forgotPassword
                val forgotPassword = ViewBindings.findChildViewById(view, R.id.forgotPassword) as TextView?
                if (forgotPassword != null) {
                    id = R.id.login
                    val login = ViewBindings.findChildViewById(view, R.id.login) as Button?
                    if (login != null) {
                        id = R.id.loginFragmentContainer
                        val loginFragmentContainer =
                            ViewBindings.findChildViewById(view, R.id.loginFragmentContainer) as FragmentContainerView?
                        if (loginFragmentContainer != null) {
                            id = R.id.loginTitle
                            // The title must be present but is not passed to LoginBinding.
                            if (ViewBindings.findChildViewById(view, R.id.loginTitle) as TextView? != null) {
                                id = R.id.passwordInput
                                val passwordInput = ViewBindings.findChildViewById(view, R.id.passwordInput) as TextInputEditText?
                                if (passwordInput != null) {
                                    id = R.id.passwordLayout
                                    val passwordLayout = ViewBindings.findChildViewById(view, R.id.passwordLayout) as TextInputLayout?
                                    if (passwordLayout != null) {
                                        id = R.id.progress
                                        val progress = ViewBindings.findChildViewById(view, R.id.progress) as ProgressBar?
                                        if (progress != null) {
                                            // the root view must be a CoordinatorLayout
                                            view as CoordinatorLayout
                                            // The toolbar is bound through ToolbarBinding, but
                                            // that result is not passed to LoginBinding either.
                                            id = R.id.toolbar
                                            val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                                            if (toolbar != null) {
                                                ToolbarBinding.bind(toolbar)
                                                return LoginBinding(
                                                    emailInput, emailLayout, forgotPassword, login,
                                                    loginFragmentContainer, passwordInput, passwordLayout, progress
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
        // Each id is assigned just before its lookup, so this names the first missing view; for
        // example, if passwordInput is absent the message names passwordInput.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        /**
         * The arity, owner, name, signature text and flags describe the referenced bind method;
         * invoke reads none of them.
         */
        @JvmField
        val BINDER = LoginViewBinder(
            1, LoginBinding::class.java, "bind",
            "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentLoginBinding;", 0
        )
    }
}
