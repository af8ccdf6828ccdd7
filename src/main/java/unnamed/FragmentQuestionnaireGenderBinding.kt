/*
 * Holds the gender question page: the header toolbar, a title, the scroll view, the gender radio
 * group, the next button and the two check images beside the gender choices. bind is the only way
 * to build it; it casts its view to CoordinatorLayout and binds the header include through
 * ToolbarBinding.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ioniq.R

/**
 * View binding of layout/fragment_questionnaire_gender.xml.
 */
class FragmentQuestionnaireGenderBinding private constructor(
    private val rootView: CoordinatorLayout,
    @JvmField val header: ToolbarBinding,
    @JvmField val toolbarTitle: TextView,
    @JvmField val scrollView: NestedScrollView,
    @JvmField val radio: RadioGroup,
    @JvmField val nextButton: FloatingActionButton,
    @JvmField val maleCheckedView: ImageView,
    @JvmField val femaleCheckedView: ImageView,
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * The arguments follow the constructor's order. Since the lookups are generic, swapping
         * the ids of the two check images would still compile.
         */
        @JvmStatic
        fun bind(view: View): FragmentQuestionnaireGenderBinding = FragmentQuestionnaireGenderBinding(
                view as CoordinatorLayout,
                ToolbarBinding.bind(requiredView(view, R.id.header)),
                requiredView(view, R.id.toolbarTitle),
                requiredView(view, R.id.scrollView),
                requiredView(view, R.id.radio),
                requiredView(view, R.id.nextButton),
                requiredView(view, R.id.maleCheckedView),
                requiredView(view, R.id.femaleCheckedView)
        )
    }
}
