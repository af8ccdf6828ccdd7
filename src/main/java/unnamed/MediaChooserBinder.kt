/*
 * Binds a dialog layout's root view to FragmentDialogMediaChooserBinding by looking up six child
 * views by ID in a fixed order, and fails on the first one that is missing. viewId is set before
 * each lookup, so when a lookup returns null it still holds that ID and the thrown
 * NullPointerException names the resource. The companion holds one shared instance as a function
 * reference, usable wherever a (View) -> binding factory is expected.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ioniq.R
import kotlin.jvm.internal.FunctionReferenceImpl

class MediaChooserBinder(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags),
    (View) -> Any? {
    override fun invoke(view: View): FragmentDialogMediaChooserBinding {
        var missingId: String
        // It starts at the first ID so that a missing separator is reported by name.
        var viewId: Int = R.id.buttonSeparator
        val buttonSeparator: View? = ViewBindings.findChildViewById(view, R.id.buttonSeparator)
        // Each let body runs only when its lookup found a view. A null at any depth skips the rest
        // of the nest and falls through to the throw below.
        buttonSeparator?.let { separator ->
            viewId = R.id.buttonTopSeparator
            val buttonTopSeparator: View? = ViewBindings.findChildViewById(view, R.id.buttonTopSeparator)
            buttonTopSeparator?.let { topSeparator ->
                viewId = R.id.chooserCamera
                val chooserCamera: TextView? = ViewBindings.findChildViewById(view, R.id.chooserCamera)
                chooserCamera?.let { camera ->
                    viewId = R.id.chooserGallery
                    val chooserGallery: TextView? = ViewBindings.findChildViewById(view, R.id.chooserGallery)
                    chooserGallery?.let { gallery ->
                        viewId = R.id.dialogNegativeBtn
                        val dialogNegativeBtn: Button? = ViewBindings.findChildViewById(view, R.id.dialogNegativeBtn)
                        dialogNegativeBtn?.let { negativeButton ->
                            viewId = R.id.mediaChooserTitle
                            val mediaChooserTitle: TextView? = ViewBindings.findChildViewById(view, R.id.mediaChooserTitle)
                            // The title must be present for binding to succeed.
                            mediaChooserTitle?.let {
                                // The cast throws ClassCastException before any binding is built
                                // when the root is not a LinearLayout.
                                view as LinearLayout
                                return FragmentDialogMediaChooserBinding(
                                    separator,
                                    topSeparator,
                                    camera,
                                    gallery,
                                    negativeButton
                                )
                            }
                        }
                    }
                }
            }
        }
        missingId = "Missing required view with ID: "
        // getResourceName throws Resources.NotFoundException when the ID is not known to the
        // view's resources.
        missingId += view.resources.getResourceName(viewId)
        throw NullPointerException(missingId)
    }

    companion object {
        /**
         * Arity 1 matches the single View parameter of invoke; the name and signature describe the
         * bind method that this reference stands for.
         */
        @JvmField
        val `$bindingFactory` = MediaChooserBinder(
            1,
            FragmentDialogMediaChooserBinding::class.java,
            "bind",
            "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentDialogMediaChooserBinding;",
            0
        )
    }
}
