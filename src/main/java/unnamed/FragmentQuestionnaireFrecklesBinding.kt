/*
 * Holds the freckles question page: the illustration image and its mask, the answer radio group,
 * title and progress texts, the next button and the toolbar. The root is taken four parents above
 * the illustration image, so that image must sit exactly that deep inside the root
 * CoordinatorLayout. Any other nesting makes a cast fail when the binding is built.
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

/**
 * View binding of layout/fragment_questionnaire_freckles.xml.
 */
class FragmentQuestionnaireFrecklesBinding(
    @JvmField val frecklesIllustrationImage: ImageView,
    @JvmField val frecklesIllustrationMask: ImageView,
    @JvmField val frecklesNestedScrollView: NestedScrollView,
    @JvmField val frecklesNextPage: FloatingActionButton,
    @JvmField val frecklesProgressView: TextView,
    @JvmField val frecklesRadioGroup: RadioGroup,
    @JvmField val frecklesTitleView: TextView,
    @JvmField val toolbar: ToolbarBinding,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of frecklesIllustrationImage that
    // is the root of layout/fragment_questionnaire_freckles.xml.
    private val rootView: CoordinatorLayout = (((frecklesIllustrationImage.parent as View).parent as View).parent as View).parent as CoordinatorLayout

    override fun getRoot(): CoordinatorLayout = rootView
}
