/*
 * Wraps the inflated questionnaire eye colour screen so its views are reached by field rather than
 * looked up each time. The only way to get an instance is bind. It casts the given root to
 * CoordinatorLayout, finds each child by id and wraps the included toolbar in its own
 * ToolbarBinding. The private constructor keeps the fields matched to the root they came from.
 */
package com.elvera.ioniq.databinding

import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ioniq.R
import unnamed.ToolbarBinding
import unnamed.requiredView

/**
 * View binding of layout/fragment_questionnaire_eye_color.xml.
 */
class FragmentQuestionnaireEyeColorBinding private constructor(
    private val rootView: CoordinatorLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val titleText: TextView,
    @JvmField val scrollContainer: NestedScrollView,
    @JvmField val actionButton: FloatingActionButton,
    @JvmField val colorGrid: GridView,
    @JvmField val eyeImage: ImageView,
) : ViewBinding {
    /**
     * Returns the same CoordinatorLayout that bind was given, the root of the whole layout.
     */
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /**
         * The arguments follow the constructor order, so a new view must be added at the same
         * position in both places. A root that is not a CoordinatorLayout fails the cast here.
         */
        @JvmStatic
        fun bind(view: View): FragmentQuestionnaireEyeColorBinding = FragmentQuestionnaireEyeColorBinding(
                view as CoordinatorLayout,
                ToolbarBinding.bind(requiredView(view, R.id.toolbar)),
                requiredView(view, R.id.titleText),
                requiredView(view, R.id.scrollContainer),
                requiredView(view, R.id.actionButton),
                requiredView(view, R.id.colorGrid),
                requiredView(view, R.id.eyeImage)
        )
    }
}
