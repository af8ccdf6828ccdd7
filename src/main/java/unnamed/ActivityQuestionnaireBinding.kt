/*
 * Wraps the single-container layout shared by several host activities. inflate builds the layout
 * without a parent, and bind casts its root to FrameLayout and finds the container by id.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import com.ioniq.R

/**
 * View binding of layout/activity_questionnaire.xml: the fragment container (id container) that the
 * single-container activities host their screens in.
 */
class ActivityQuestionnaireBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val fragmentContainer: FragmentContainerView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityQuestionnaireBinding =
            bind(inflater.inflate(R.layout.activity_questionnaire, null, false))

        /**
         * A root that is not a FrameLayout fails the cast here.
         */
        @JvmStatic
        fun bind(view: View): ActivityQuestionnaireBinding = ActivityQuestionnaireBinding(
                view as FrameLayout,
                requiredView(view, R.id.container)
        )
    }
}
