/*
 * Turns an inflated questionnaire view into a FragmentQuestionnaireFrecklesBinding by looking up
 * each required child by id in a fixed order. The id variable always holds the view currently
 * being checked. The first lookup that fails exits the block, and that id is then named in a
 * NullPointerException. Some views are only checked for presence and are not kept in the binding.
 * The toolbar is bound through ToolbarBinding, and BINDER offers one shared instance to callers
 * that need a (View) -> binding function.
 */
package unnamed

import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.ImageView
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
 * Extends FunctionReferenceImpl so an instance can stand in as a function reference to bind with
 * arity 1.
 */
class FrecklesBindingFunction(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int): FunctionReferenceImpl(arity, owner, name, signature, flags), Function1<View, Any?> {
    override fun invoke(p1: View): FragmentQuestionnaireFrecklesBinding {
        val view = p1
        // Id of the view currently looked up; named in the error when it is missing
        var id = R.id.blankSpace
        // Returning from this label skips the binding and falls through to the error, with id
        // still set to the view that was missing.
        run controlFlow@ {
            // The placeholder and the six radio buttons only have to exist; the binding keeps none
            // of them.
            if ((ViewBindings.findChildViewById(view, id) as Placeholder?) == null) return@controlFlow
            id = R.id.freckles1
            if ((ViewBindings.findChildViewById(view, id) as RadioButton?) == null) return@controlFlow
            id = R.id.freckles2
            if ((ViewBindings.findChildViewById(view, id) as RadioButton?) == null) return@controlFlow
            id = R.id.freckles3
            if ((ViewBindings.findChildViewById(view, id) as RadioButton?) == null) return@controlFlow
            id = R.id.freckles4
            if ((ViewBindings.findChildViewById(view, id) as RadioButton?) == null) return@controlFlow
            id = R.id.freckles5
            if ((ViewBindings.findChildViewById(view, id) as RadioButton?) == null) return@controlFlow
            id = R.id.freckles6
            if ((ViewBindings.findChildViewById(view, id) as RadioButton?) == null) return@controlFlow
            id = R.id.frecklesIllustrationImage
            val frecklesIllustrationImage = ViewBindings.findChildViewById(view, id) as ImageView? ?: return@controlFlow
            id = R.id.frecklesIllustrationMask
            val frecklesIllustrationMask = ViewBindings.findChildViewById(view, id) as ImageView? ?: return@controlFlow
            id = R.id.frecklesNestedScrollView
            val frecklesNestedScrollView = ViewBindings.findChildViewById(view, id) as NestedScrollView? ?: return@controlFlow
            id = R.id.frecklesNextPage
            val frecklesNextPage = ViewBindings.findChildViewById(view, id) as FloatingActionButton? ?: return@controlFlow
            id = R.id.frecklesProgressView
            val frecklesProgressView = ViewBindings.findChildViewById(view, id) as TextView? ?: return@controlFlow
            id = R.id.frecklesRadioGroup
            val frecklesRadioGroup = ViewBindings.findChildViewById(view, id) as RadioGroup? ?: return@controlFlow
            id = R.id.frecklesTitleView
            val frecklesTitleView = ViewBindings.findChildViewById(view, id) as TextView? ?: return@controlFlow
            id = R.id.nextContainer
            // nextContainer is also checked for presence only.
            if ((ViewBindings.findChildViewById(view, id) as LinearLayout?) == null) return@controlFlow
            id = R.id.toolbar
            val toolbarView = ViewBindings.findChildViewById(view, id) as View? ?: return@controlFlow
            // The toolbar is an included layout, so its view gets its own nested binding.
            val toolbar = ToolbarBinding.bind(toolbarView)
            // The root view has to be a CoordinatorLayout
            view as CoordinatorLayout
            // Only the eight looked-up members reach the constructor, in this order.
            return FragmentQuestionnaireFrecklesBinding(frecklesIllustrationImage, frecklesIllustrationMask, frecklesNestedScrollView, frecklesNextPage, frecklesProgressView, frecklesRadioGroup, frecklesTitleView, toolbar)
        }

        // For example, if freckles3 is missing, id still holds R.id.freckles3, and getResourceName
        // returns its full package:type/entry name for the message.
        val resourceName = view.resources.getResourceName(id)

        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    companion object {
        /**
         * Shared instance that passes arity 1 and flags 0 to the function reference base.
         */
        @JvmField
        val BINDER = FrecklesBindingFunction(1, FragmentQuestionnaireFrecklesBinding::class.java, "bind", "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentQuestionnaireFrecklesBinding;", 0)
    }
}
