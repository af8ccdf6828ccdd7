/*
 * Function reference of arity 1 that builds the reactivation fragment's view binding from an
 * inflated root. It looks up each required child by id in a fixed order: email input, email
 * layout, progress bar, reactivate button, subtitle, title, toolbar. The lookups are nested, so
 * the first missing view ends the chain. id always holds the view currently being sought, which
 * lets the single throw at the end name the missing one. Only four found views go into the
 * binding; subtitle and title are only checked for presence, and the toolbar is passed to its own
 * binding.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to the reactivation screen's view binding factory.
 */
object ReactivationBindingFunction : FunctionReferenceImpl(1, FragmentReactivationBinding::class.java, "bind",
        "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentReactivationBinding;",
        0), (View) -> Any? {
    override fun invoke(p1: View): FragmentReactivationBinding {
        // Id of the view being looked up, reported if it is missing
        var id = com.ioniq.R.id.emailInput
        val emailInput = ViewBindings.findChildViewById<TextInputEditText>(p1, com.ioniq.R.id.emailInput)
        if (emailInput != null) {
            id = com.ioniq.R.id.emailLayout
            val emailLayout = ViewBindings.findChildViewById<TextInputLayout>(p1, com.ioniq.R.id.emailLayout)
            if (emailLayout != null) {
                id = com.ioniq.R.id.progress
                val progress = ViewBindings.findChildViewById<ProgressBar>(p1, com.ioniq.R.id.progress)
                if (progress != null) {
                    // The root must be a CoordinatorLayout; any other root type fails here with a
                    // ClassCastException instead of the missing-view error.
                    p1 as CoordinatorLayout
                    id = com.ioniq.R.id.reactivateBtn
                    val reactivateButton = ViewBindings.findChildViewById<Button>(p1, com.ioniq.R.id.reactivateBtn)
                    if (reactivateButton != null) {
                        id = com.ioniq.R.id.reactivationSubtitle
                        if (ViewBindings.findChildViewById<TextView>(p1, com.ioniq.R.id.reactivationSubtitle) != null) {
                            id = com.ioniq.R.id.reactivationTitle
                            if (ViewBindings.findChildViewById<TextView>(p1, com.ioniq.R.id.reactivationTitle) != null) {
                                id = com.ioniq.R.id.toolbar
                                val toolbar = ViewBindings.findChildViewById<View>(p1, com.ioniq.R.id.toolbar)
                                if (toolbar != null) {
                                    ToolbarBinding.bind(toolbar)
                                    return FragmentReactivationBinding(emailInput, emailLayout, progress, reactivateButton)
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:id/name" form, so the exception message
        // identifies exactly which view was absent.
        val resourceName = p1.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
