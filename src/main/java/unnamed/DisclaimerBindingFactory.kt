/*
 * Turns an inflated disclaimer dialog view into its binding once it has checked that the message,
 * title and showResults button exist. The checks run in that order, and the first missing view
 * ends them. INSTANCE is a function reference object with arity 1, so it can be passed wherever a
 * (View) -> Any? binder is expected.
 */
package unnamed

import android.view.View
import androidx.viewbinding.ViewBindings
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ioniq.R
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Binds an inflated disclaimer dialog view to [DialogFragmentDisclaimerBinding].
 */
class DisclaimerBindingFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), (View) -> Any? {

    override fun invoke(view: View): DialogFragmentDisclaimerBinding {
        // id always holds the view being checked, so the error names the first one that is
        // missing; e.g. with the message present but no title, id is dialogTitle at the throw.
        var id = R.id.dialogMessage
        if (ViewBindings.findChildViewById<TextView>(view, R.id.dialogMessage) != null) {
            id = R.id.dialogTitle
            if (ViewBindings.findChildViewById<TextView>(view, R.id.dialogTitle) != null) {
                id = R.id.showResults
                val button = ViewBindings.findChildViewById<Button>(view, R.id.showResults)
                if (button != null) {
                    // Only the button goes into the binding, but the root must still be a
                    // LinearLayout, or this cast throws ClassCastException.
                    view as LinearLayout
                    return DialogFragmentDisclaimerBinding(button)
                }
            }
        }
        // getResourceName turns the numeric id into its resource name for the message.
        val message = "Missing required view with ID: " + view.resources.getResourceName(id)
        throw NullPointerException(message)
    }

    companion object {
        @JvmField
        val INSTANCE = DisclaimerBindingFactory(
            1,
            DialogFragmentDisclaimerBinding::class.java,
            "bind",
            "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/DialogFragmentDisclaimerBinding;",
            0
        )
    }
}
