/*
 * Holds the body skin type question page: three answer buttons in a radio group, question and
 * progress texts, a next button and the toolbar. The root is four parents above the first answer.
 * The gender text is not passed in; it is looked up from that root while the binding is built.
 */
package unnamed

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ioniq.R

/**
 * View binding of layout/fragment_questionnaire_body_skin_type.xml.
 */
class FragmentQuestionnaireBodySkinTypeBinding(
    @JvmField val bodySkinTypeAnswer1: RadioButton,
    @JvmField val bodySkinTypeAnswer2: RadioButton,
    @JvmField val bodySkinTypeAnswer3: RadioButton,
    @JvmField val bodySkinTypeNestedScrollView: NestedScrollView,
    @JvmField val bodySkinTypeNextButtonText: TextView,
    @JvmField val bodySkinTypeNextPage: FloatingActionButton,
    @JvmField val bodySkinTypeProgress: TextView,
    @JvmField val bodySkinTypeQuestion: TextView,
    @JvmField val bodySkinTypeRadioGroup: RadioGroup,
    @JvmField val toolbar: ToolbarBinding,
) : ViewBinding {
    // The callers build this binding without its root: it is the ancestor of bodySkinTypeAnswer1 that
    // is the root of layout/fragment_questionnaire_body_skin_type.xml.
    private val rootView: CoordinatorLayout = (((bodySkinTypeAnswer1.parent as View).parent as View).parent as View).parent as CoordinatorLayout
    /**
     * This must be declared after rootView: Kotlin runs property initializers in declaration
     * order, so placed above it the lookup would meet a null root.
     */
    @JvmField val genderView: TextView = requiredView(rootView, R.id.bodySkinTypeGender)
    /**
     * These alias the constructor views under the names the page code uses; answer1View is
     * bodySkinTypeAnswer1 itself.
     */
    @JvmField val radioGroup: RadioGroup = bodySkinTypeRadioGroup
    @JvmField val titleView: TextView = bodySkinTypeQuestion
    @JvmField val answer1View: RadioButton = bodySkinTypeAnswer1
    @JvmField val answer2View: RadioButton = bodySkinTypeAnswer2
    @JvmField val answer3View: RadioButton = bodySkinTypeAnswer3

    override fun getRoot(): CoordinatorLayout = rootView
}
