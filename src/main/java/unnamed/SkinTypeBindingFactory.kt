/*
 * Checks an inflated skin type dialog view for its button, message, title and list, and builds the
 * binding from only the button and the list. The checks run in that order, and the first missing
 * view ends them with a NullPointerException that names its resource. INSTANCE is a function
 * reference object with arity 1, so it can be passed as a (View) -> Any? binder.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.ioniq.R
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Binds an inflated skin type dialog view to [FragmentSkinTypeDialogBinding].
 */
class SkinTypeBindingFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), (View) -> Any? {

    override fun invoke(view: View): FragmentSkinTypeDialogBinding {
        // id tracks the view being checked; e.g. with the button and message present but no title,
        // id is skinTypeDialogTitle when the message is built.
        var id = R.id.skinTypeDialogButton
        val button = ViewBindings.findChildViewById<Button>(view, R.id.skinTypeDialogButton)
        if (button != null) {
            id = R.id.skinTypeDialogMessage
            if (ViewBindings.findChildViewById<TextView>(view, R.id.skinTypeDialogMessage) != null) {
                id = R.id.skinTypeDialogTitle
                if (ViewBindings.findChildViewById<TextView>(view, R.id.skinTypeDialogTitle) != null) {
                    id = R.id.skinTypeList
                    val skinTypeList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.skinTypeList)
                    if (skinTypeList != null) {
                        // The message and title are only checked for presence, and the root must
                        // be a LinearLayout, or this cast throws ClassCastException.
                        view as LinearLayout
                        return FragmentSkinTypeDialogBinding(button, skinTypeList)
                    }
                }
            }
        }
        // Reached for any missing child, and getResourceName turns the failing id into a readable
        // name.
        val message = "Missing required view with ID: " + view.resources.getResourceName(id)
        throw NullPointerException(message)
    }

    companion object {
        @JvmField
        val INSTANCE = SkinTypeBindingFactory(
            1,
            FragmentSkinTypeDialogBinding::class.java,
            "bind",
            "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentSkinTypeDialogBinding;",
            0
        )
    }
}
