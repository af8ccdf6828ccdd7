/*
 * Wraps an inflated questionnaire result body so its title, subtitle, description and answers text
 * views are reachable as fields. bind is the only way to build it: it casts the given view to the
 * NestedScrollView root and looks each child up by id with requiredView.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_questionnaire_result_body.xml.
 */
class FragmentQuestionnaireResultBodyBinding private constructor(
    private val rootView: NestedScrollView,
    @JvmField val titleView: TextView,
    @JvmField val subtitleView: TextView,
    @JvmField val descriptionView: TextView,
    @JvmField val answersView: TextView,
) : ViewBinding {
    /**
     * Returns the view that bind was given, so callers attach or inspect the whole layout through
     * it.
     */
    override fun getRoot(): NestedScrollView = rootView

    companion object {
        /**
         * The view passed in must be the layout's root itself; passing a child view makes the cast
         * throw ClassCastException before any child is looked up.
         */
        @JvmStatic
        fun bind(view: View): FragmentQuestionnaireResultBodyBinding = FragmentQuestionnaireResultBodyBinding(
            view as NestedScrollView,
            requiredView(view, R.id.titleView),
            requiredView(view, R.id.subtitleView),
            requiredView(view, R.id.descriptionView),
            requiredView(view, R.id.answersView)
        )
    }
}
