/*
 * Looks up each required child of the personal-data layout in a fixed order, and builds the
 * binding only when every lookup returns a view. The toolbar child is bound through ToolbarBinding
 * before the weight views are checked. BINDER is the single shared instance used wherever a
 * View-to-binding function is needed, and the constructor parameters are not kept by the class.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ioniq.R
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Binds the spray tutorial personal data layout, failing with the resource name
 * of the first required view that is missing.
 */
class SprayTutorialBinder2(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : Function1<View, FragmentSprayTutorialPersonalDataBinding> {

    override fun invoke(view: View): FragmentSprayTutorialPersonalDataBinding {
        // i is set to each id just before that id is looked up, so a failed check falls out of the
        // nesting to the throw with i naming the missing view; for example, if heightLayout is
        // absent, the message names heightLayout.
        var i = R.id.continueButton
        val button = ViewBindings.findChildViewById(view, R.id.continueButton) as Button?
        if (button != null) {
            i = R.id.heightInput
            val textInputEditText = ViewBindings.findChildViewById(view, R.id.heightInput) as TextInputEditText?
            if (textInputEditText != null) {
                i = R.id.heightLayout
                val textInputLayout = ViewBindings.findChildViewById(view, R.id.heightLayout) as TextInputLayout?
                if (textInputLayout != null) {
                    i = R.id.nameTitle
                    val textView = ViewBindings.findChildViewById(view, R.id.nameTitle) as TextView?
                    if (textView != null) {
                        i = R.id.setDataMsg
                        val textView2 = ViewBindings.findChildViewById(view, R.id.setDataMsg) as TextView?
                        if (textView2 != null) {
                            i = R.id.sunProtectionDisclaimer
                            val textView3 = ViewBindings.findChildViewById(view, R.id.sunProtectionDisclaimer) as TextView?
                            if (textView3 != null) {
                                i = R.id.toolbar
                                // The toolbar is fetched as a plain View because it is handed to
                                // ToolbarBinding.bind rather than stored as a widget.
                                val findChild = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                                if (findChild != null) {
                                    val bind = ToolbarBinding.bind(findChild)
                                    i = R.id.weightInput
                                    val textInputEditText2 = ViewBindings.findChildViewById(view, R.id.weightInput) as TextInputEditText?
                                    if (textInputEditText2 != null) {
                                        i = R.id.weightLayout
                                        val textInputLayout2 = ViewBindings.findChildViewById(view, R.id.weightLayout) as TextInputLayout?
                                        if (textInputLayout2 != null) {
                                            // The root itself is cast, so a root of another type
                                            // fails with ClassCastException instead of the
                                            // missing-view message.
                                            val root = view as ConstraintLayout
                                            // Argument order must match the binding constructor's
                                            // parameter order, since several arguments share the
                                            // same type.
                                            return FragmentSprayTutorialPersonalDataBinding(root, bind, textView, textInputEditText, textInputLayout, textInputEditText2, textInputLayout2, button)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into a readable package:type/entry name for the
        // message.
        val resourceName = view.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        /**
         * Created once and reused, so each bind call does not allocate a new function object.
         */
        @JvmField
        val BINDER = SprayTutorialBinder2(
            1,
            FragmentSprayTutorialPersonalDataBinding::class.java,
            "bind",
            "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentSprayTutorialPersonalDataBinding;",
            0
        )
    }
}
