/*
 * Builds the view binding for the sun-reaction questionnaire layout from its root view, and is
 * exposed as a one-argument function reference to the binding's bind method. It looks up each
 * required child by id in a fixed order and stops at the first one that is missing. In that case
 * it throws a NullPointerException naming that id's resource. The blank space, the next container
 * and the six sun-reaction radio buttons are only checked for presence. The scroll view, next-page
 * button, progress text, radio group, title and toolbar are passed into the binding.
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

object QuestionnaireSunReactionBindingFunction :
    FunctionReferenceImpl(1, QuestionnaireSunReactionBinding::class.java, "bind", "bind(Landroid/view/View;)Lcom/elvera/ioniq/databinding/FragmentQuestionnaireSunReactionBinding;", 0),
    Function1<View, Any?> {

    override fun invoke(p1: View): QuestionnaireSunReactionBinding {
        // id of the view currently looked up, reported if it is missing
        var id = R.id.blankSpace
        // Before each lookup, id is set to the view about to be checked, so when a check fails id
        // still names that view. For example, if sunReaction3 is absent, id holds sunReaction3
        // when control reaches the throw.
        if (ViewBindings.findChildViewById<Placeholder>(p1, R.id.blankSpace) != null) {
            id = R.id.nextContainer
            if (ViewBindings.findChildViewById<LinearLayout>(p1, R.id.nextContainer) != null) {
                id = R.id.sunReaction1
                // The radio buttons must exist, but none of them is kept in the binding; the
                // binding exposes only their radio group.
                if (ViewBindings.findChildViewById<RadioButton>(p1, R.id.sunReaction1) != null) {
                    id = R.id.sunReaction2
                    if (ViewBindings.findChildViewById<RadioButton>(p1, R.id.sunReaction2) != null) {
                        id = R.id.sunReaction3
                        if (ViewBindings.findChildViewById<RadioButton>(p1, R.id.sunReaction3) != null) {
                            id = R.id.sunReaction4
                            if (ViewBindings.findChildViewById<RadioButton>(p1, R.id.sunReaction4) != null) {
                                id = R.id.sunReaction5
                                if (ViewBindings.findChildViewById<RadioButton>(p1, R.id.sunReaction5) != null) {
                                    id = R.id.sunReaction6
                                    if (ViewBindings.findChildViewById<RadioButton>(p1, R.id.sunReaction6) != null) {
                                        id = R.id.sunReactionNestedScrollView
                                        val nestedScrollView = ViewBindings.findChildViewById<NestedScrollView>(
                                            p1, R.id.sunReactionNestedScrollView
                                        )
                                        if (nestedScrollView != null) {
                                            id = R.id.sunReactionNextPage
                                            val nextPage = ViewBindings.findChildViewById<FloatingActionButton>(
                                                p1, R.id.sunReactionNextPage
                                            )
                                            if (nextPage != null) {
                                                id = R.id.sunReactionProgressView
                                                val progressView = ViewBindings.findChildViewById<TextView>(
                                                    p1, R.id.sunReactionProgressView
                                                )
                                                if (progressView != null) {
                                                    id = R.id.sunReactionRadioGroup
                                                    val radioGroup = ViewBindings.findChildViewById<RadioGroup>(
                                                        p1, R.id.sunReactionRadioGroup
                                                    )
                                                    if (radioGroup != null) {
                                                        id = R.id.sunReactionTitleView
                                                        val titleView = ViewBindings.findChildViewById<TextView>(
                                                            p1, R.id.sunReactionTitleView
                                                        )
                                                        if (titleView != null) {
                                                            id = R.id.toolbar
                                                            // The toolbar is found as a plain View and then
                                                            // wrapped in its own ToolbarBinding.
                                                            val toolbarView = ViewBindings.findChildViewById<View>(p1, R.id.toolbar)
                                                            if (toolbarView != null) {
                                                                val toolbar = ToolbarBinding.bind(toolbarView)
                                                                // The root must be a CoordinatorLayout. This cast
                                                                // runs only after every child has been found, and it
                                                                // throws ClassCastException otherwise. The cast
                                                                // result is not passed into the binding.
                                                                p1 as CoordinatorLayout
                                                                return QuestionnaireSunReactionBinding(
                                                                    nestedScrollView, nextPage, progressView,
                                                                    radioGroup, titleView, toolbar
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
        // Any failed lookup ends here. getResourceName gives the id's full package:type/name form,
        // so the message identifies exactly which view is missing.
        val message = "Missing required view with ID: ".plus(p1.resources.getResourceName(id))
        throw NullPointerException(message)
    }
}
