/*
 * Holds the hair color question page: the header toolbar, title and question texts, a grid of
 * colours with a colour name text, two images, the gender label and the next button. Only bind
 * builds it; it casts its view to CoordinatorLayout, binds the header include through
 * ToolbarBinding and looks up the other nine views by id.
 */
package unnamed

import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ioniq.R

/**
 * View binding of layout/fragment_questionnaire_hair_color.xml.
 */
class FragmentQuestionnaireHairColorBinding private constructor(
    private val rootView: CoordinatorLayout,
    @JvmField val header: ToolbarBinding,
    @JvmField val pageTitle: TextView,
    @JvmField val scrollView: NestedScrollView,
    @JvmField val hairColorImage: ImageView,
    @JvmField val colorGrid: GridView,
    @JvmField val nextButton: FloatingActionButton,
    @JvmField val questionText: TextView,
    @JvmField val secondaryImage: ImageView,
    @JvmField val colorName: TextView,
    @JvmField val genderLabel: TextView,
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * The order of ids here must match the constructor. hairColorImage and secondaryImage
         * share a type, so swapping their ids would still compile and bind each name to the other
         * image.
         */
        @JvmStatic
        fun bind(view: View): FragmentQuestionnaireHairColorBinding = FragmentQuestionnaireHairColorBinding(
                view as CoordinatorLayout,
                ToolbarBinding.bind(requiredView(view, R.id.header)),
                requiredView(view, R.id.pageTitle),
                requiredView(view, R.id.scrollView),
                requiredView(view, R.id.hairColorImage),
                requiredView(view, R.id.colorGrid),
                requiredView(view, R.id.nextButton),
                requiredView(view, R.id.questionText),
                requiredView(view, R.id.secondaryImage),
                requiredView(view, R.id.colorName),
                requiredView(view, R.id.genderLabel)
        )
    }
}
