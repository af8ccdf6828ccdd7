/*
 * Binds a pairing-success layout by looking up each required child by id in a fixed order. The
 * first missing child stops binding with a NullPointerException that names that id's resource. The
 * toolbar child is bound through ToolbarBinding, and the root view must be a ConstraintLayout. A
 * shared companion instance acts as a function reference to the binding's bind method, so it can
 * be passed wherever a View-to-binding function is expected.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ioniq.R
import kotlin.jvm.internal.FunctionReferenceImpl

class ConfirmationSuccessBinder(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function1<View, Any?> {

    override fun invoke(p0: View): ConfirmationSuccessBinding {
        val view = p0
        // i always holds the id being checked, so the message built after the nested checks names
        // the view that was missing.
        var i: Int
        i = R.id.pairingSuccessImage
        val view1 = ViewBindings.findChildViewById(view, R.id.pairingSuccessImage) as ImageView?
        if (view1 == null) i = R.id.pairingSuccessImage
        else {
            i = R.id.pairingSuccessSubtitle
            val view2 = ViewBindings.findChildViewById(view, R.id.pairingSuccessSubtitle) as TextView?
            if (view2 == null) i = R.id.pairingSuccessSubtitle
            else {
                i = R.id.pairingSuccessTitle
                val view3 = ViewBindings.findChildViewById(view, R.id.pairingSuccessTitle) as TextView?
                if (view3 == null) i = R.id.pairingSuccessTitle
                else {
                    i = R.id.pairingSuccessToolbar
                    val view4: View? = ViewBindings.findChildViewById(view, R.id.pairingSuccessToolbar)
                    if (view4 == null) i = R.id.pairingSuccessToolbar
                    else {
                        // The toolbar is bound as soon as it is found, before the remaining
                        // children are looked up.
                        val w: ToolbarBinding = ToolbarBinding.bind(view4)
                        i = R.id.skipTutorial
                        val view5 = ViewBindings.findChildViewById(view, R.id.skipTutorial) as TextView?
                        if (view5 == null) i = R.id.skipTutorial
                        else {
                            i = R.id.startTutorial
                            val view6 = ViewBindings.findChildViewById(view, R.id.startTutorial) as Button?
                            if (view6 == null) i = R.id.startTutorial
                            else {
                                i = R.id.stepIndicator
                                val view7 = ViewBindings.findChildViewById(view, R.id.stepIndicator) as FrameLayout?
                                if (view7 == null) i = R.id.stepIndicator
                                else {
                                    i = R.id.successDescription
                                    val view8 = ViewBindings.findChildViewById(view, R.id.successDescription) as TextView?
                                    if (view8 == null) i = R.id.successDescription
                                    else {
                                        // This cast runs only after all eight children are found,
                                        // and throws if the root is not a ConstraintLayout.
                                        view as ConstraintLayout
                                        return ConfirmationSuccessBinding(
                                            view1, w, view5, view6, view7
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if the id has no resource name.
        val s: String = "Missing required view with ID: " + (view.getResources().getResourceName(i))
        throw NullPointerException(s)
    }

    companion object {
        /**
         * Arity 1 and flags 0 describe a one-argument reference to bind; the signature string is
         * that method's JVM descriptor.
         */
        @JvmField
        val bindingFunction = ConfirmationSuccessBinder(
            1, ConfirmationSuccessBinding::class.java, "bind",
            "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentConfirmationSuccessBinding;",
            0
        )
    }
}
