/*
 * Builds a FragmentQuestionnaireBodySkinTypeBinding from an inflated root view by looking up each
 * required child by id in a fixed order. It fails on the first child that is absent. Each lookup
 * runs only after the previous one succeeded, and id always holds the id being looked up, so the
 * exception names exactly the missing view. The companion's bindFunction exposes the same logic as
 * a single shared function object from View to the binding.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Placeholder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ioniq.R
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Extends FunctionReferenceImpl, so an instance also carries the arity, owner class, name and
 * signature passed to its constructor; invoke does not read them and does the binding itself.
 */
class BodySkinTypeBinder(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function1<View, Any?> {
    override fun invoke(p0: View): FragmentQuestionnaireBodySkinTypeBinding {
        // Id of the view being looked up, reported if it is missing
        var id = R.id.blankSpace
        // blankSpace and nextContainer are only checked for presence; they are not passed to the
        // binding.
        if (ViewBindings.findChildViewById(p0, R.id.blankSpace) as Placeholder? != null) {
            id = R.id.bodySkinTypeAnswer1
            val answer1 = ViewBindings.findChildViewById(p0, R.id.bodySkinTypeAnswer1) as RadioButton?
            if (answer1 != null) {
                id = R.id.bodySkinTypeAnswer2
                val answer2 = ViewBindings.findChildViewById(p0, R.id.bodySkinTypeAnswer2) as RadioButton?
                if (answer2 != null) {
                    id = R.id.bodySkinTypeAnswer3
                    val answer3 = ViewBindings.findChildViewById(p0, R.id.bodySkinTypeAnswer3) as RadioButton?
                    if (answer3 != null) {
                        id = R.id.bodySkinTypeNestedScrollView
                        val scrollView = ViewBindings.findChildViewById(p0, R.id.bodySkinTypeNestedScrollView) as NestedScrollView?
                        if (scrollView != null) {
                            id = R.id.bodySkinTypeNextButtonText
                            val nextButtonText = ViewBindings.findChildViewById(p0, R.id.bodySkinTypeNextButtonText) as TextView?
                            if (nextButtonText != null) {
                                id = R.id.bodySkinTypeNextPage
                                val nextPage = ViewBindings.findChildViewById(p0, R.id.bodySkinTypeNextPage) as FloatingActionButton?
                                if (nextPage != null) {
                                    id = R.id.bodySkinTypeProgress
                                    val progress = ViewBindings.findChildViewById(p0, R.id.bodySkinTypeProgress) as TextView?
                                    if (progress != null) {
                                        id = R.id.bodySkinTypeQuestion
                                        val question = ViewBindings.findChildViewById(p0, R.id.bodySkinTypeQuestion) as TextView?
                                        if (question != null) {
                                            id = R.id.bodySkinTypeRadioGroup
                                            val radioGroup = ViewBindings.findChildViewById(p0, R.id.bodySkinTypeRadioGroup) as RadioGroup?
                                            if (radioGroup != null) {
                                                id = R.id.nextContainer
                                                if (ViewBindings.findChildViewById(p0, R.id.nextContainer) as LinearLayout? != null) {
                                                    id = R.id.toolbar
                                                    // Looked up as a plain View because the binding
                                                    // stores a nested ToolbarBinding built from it
                                                    // rather than the view itself.
                                                    val toolbar = ViewBindings.findChildViewById<View>(p0, R.id.toolbar)
                                                    if (toolbar != null) {
                                                        val toolbarBinding = ToolbarBinding.bind(toolbar)
                                                        // Requires the root to be a CoordinatorLayout; any
                                                        // other root type throws ClassCastException before
                                                        // the binding is built.
                                                        p0 as CoordinatorLayout
                                                        return FragmentQuestionnaireBodySkinTypeBinding(answer1, answer2, answer3, scrollView, nextButtonText, nextPage, progress, question, radioGroup, toolbarBinding)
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
        // Reached after the first failed lookup. The message uses the full resource name of id,
        // for example ending in id/bodySkinTypeQuestion when only that view is missing.
        throw NullPointerException("Missing required view with ID: " + p0.resources.getResourceName(id))
    }

    companion object {
        /**
         * One shared, stateless instance with arity 1; callers can use it wherever a function from
         * View to the binding is expected.
         */
        @JvmField
        val bindFunction = BodySkinTypeBinder(1, FragmentQuestionnaireBodySkinTypeBinding::class.java, "bind", "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentQuestionnaireBodySkinTypeBinding;", 0)
    }
}
