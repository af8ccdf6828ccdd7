/*
 * Wraps the skin tone questionnaire screen: its toolbar, title, scroll view, tone slider, tone
 * image and next button. bind casts the given view to the CoordinatorLayout root, looks each child
 * up by id with requiredView, and wraps the included toolbar in its own ToolbarBinding.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.slider.Slider
import com.ioniq.R

/**
 * View binding of layout/fragment_questionnaire_skin_tone.xml.
 */
class FragmentQuestionnaireSkinToneBinding private constructor(
    private val rootView: CoordinatorLayout,
    @JvmField val header: ToolbarBinding,
    @JvmField val pageTitle: TextView,
    @JvmField val scrollView: NestedScrollView,
    @JvmField val skinToneSlider: Slider,
    @JvmField val skinToneImage: ImageView,
    @JvmField val nextButton: FloatingActionButton,
) : ViewBinding {
    /**
     * Returns the CoordinatorLayout that bind received, which is the whole screen.
     */
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * The arguments follow the constructor's order, and each requiredView result takes the
         * type of the parameter it fills. The header view is bound a second time through
         * ToolbarBinding.bind, so its own children are looked up inside that included view.
         */
        @JvmStatic
        fun bind(view: View): FragmentQuestionnaireSkinToneBinding = FragmentQuestionnaireSkinToneBinding(
                view as CoordinatorLayout,
                ToolbarBinding.bind(requiredView(view, R.id.header)),
                requiredView(view, R.id.pageTitle),
                requiredView(view, R.id.scrollView),
                requiredView(view, R.id.skinToneSlider),
                requiredView(view, R.id.skinToneImage),
                requiredView(view, R.id.nextButton)
        )
    }
}
