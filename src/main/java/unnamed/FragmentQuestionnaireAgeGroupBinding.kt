/*
 * Holds the age group question page's toolbar, page title, scroll container, age radio group and
 * info button. bind, the only way to build it, casts its view to CoordinatorLayout and binds the
 * included toolbar through ToolbarBinding, so the toolbar's own views are reached through toolbar.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/fragment_questionnaire_age_group.xml.
 */
class FragmentQuestionnaireAgeGroupBinding private constructor(
    private val rootView: CoordinatorLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val pageTitle: TextView,
    @JvmField val scrollContainer: NestedScrollView,
    @JvmField val ageGroupOptions: RadioGroup,
    @JvmField val infoButton: ImageView,
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentQuestionnaireAgeGroupBinding = FragmentQuestionnaireAgeGroupBinding(
                view as CoordinatorLayout,
                ToolbarBinding.bind(requiredView(view, R.id.toolbar)),
                requiredView(view, R.id.pageTitle),
                requiredView(view, R.id.scrollContainer),
                requiredView(view, R.id.ageGroupOptions),
                requiredView(view, R.id.infoButton)
        )
    }
}
