/*
 * Binds the sun reaction screen by looking each view up by id under the given view, binding the
 * toolbar as a nested binding, and exposing the views under their layout ids and under shorter
 * aliases. The root is not passed in but taken from the scroll view's parent, so a parent other
 * than a CoordinatorLayout fails with ClassCastException at construction. The aliases are the same
 * objects as the id-named fields.
 */
package unnamed

import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ioniq.R

/**
 * View binding of layout/fragment_questionnaire_sun_reaction.xml; the sun reaction screen names its
 * views scrollView, radioGroup, nextButton, headerLayout and descriptionText.
 */
class QuestionnaireSunReactionBinding(
    @JvmField val sunReactionNestedScrollView: NestedScrollView,
    @JvmField val sunReactionNextPage: FloatingActionButton,
    @JvmField val sunReactionProgressView: TextView,
    @JvmField val sunReactionRadioGroup: RadioGroup,
    @JvmField val sunReactionTitleView: TextView,
    @JvmField val toolbar: ToolbarBinding,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of sunReactionNestedScrollView that
    // is the root of layout/fragment_questionnaire_sun_reaction.xml.
    private val rootView: CoordinatorLayout = sunReactionNestedScrollView.parent as CoordinatorLayout
    @JvmField val scrollView: NestedScrollView = sunReactionNestedScrollView
    @JvmField val radioGroup: RadioGroup = sunReactionRadioGroup
    @JvmField val nextButton: FloatingActionButton = sunReactionNextPage
    /**
     * headerLayout is the nested toolbar binding, not a view.
     */
    @JvmField val headerLayout: ToolbarBinding = toolbar
    /**
     * descriptionText aliases the progress view, not the title view.
     */
    @JvmField val descriptionText: TextView = sunReactionProgressView

    /**
     * Returns the parent found at construction, not the view passed to bind.
     */
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * The lookups run in argument order, and the first missing id throws NullPointerException
         * naming it, so a layout lacking any of the six ids fails at bind time; the toolbar is
         * found as a view and then bound itself.
         */
        @JvmStatic
        fun bind(view: View): QuestionnaireSunReactionBinding = QuestionnaireSunReactionBinding(
                requiredView(view, R.id.sunReactionNestedScrollView),
                requiredView(view, R.id.sunReactionNextPage),
                requiredView(view, R.id.sunReactionProgressView),
                requiredView(view, R.id.sunReactionRadioGroup),
                requiredView(view, R.id.sunReactionTitleView),
                ToolbarBinding.bind(requiredView(view, R.id.toolbar))
        )
    }
}
