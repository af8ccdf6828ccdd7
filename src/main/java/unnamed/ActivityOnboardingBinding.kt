/*
 * Wraps the inflated onboarding layout so the activity reaches its pager, skip button and three
 * step indicators by field. inflate builds the layout and hands its root to bind. bind casts that
 * root to ConstraintLayout and finds each child by id, in constructor order.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.ioniq.R

/**
 * View binding of layout/activity_onboarding.xml, under the names the onboarding activity gives its
 * views: onboardingPager is the pager (id viewPager), btnSkip the skip button (id skipOnboarding).
 */
class ActivityOnboardingBinding private constructor(
    private val rootView: ConstraintLayout,
    @JvmField val onboardingPager: ViewPager2,
    @JvmField val btnSkip: TextView,
    @JvmField val stepOneIndicator: ImageView,
    @JvmField val stepTwoIndicator: ImageView,
    @JvmField val stepThreeIndicator: ImageView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityOnboardingBinding =
            bind(inflater.inflate(R.layout.activity_onboarding, null, false))

        /**
         * Here the field names differ from the ids, so a changed id must be changed in this
         * lookup; renaming a field does not affect which view it gets.
         */
        @JvmStatic
        fun bind(view: View): ActivityOnboardingBinding = ActivityOnboardingBinding(
                view as ConstraintLayout,
                requiredView(view, R.id.viewPager),
                requiredView(view, R.id.skipOnboarding),
                requiredView(view, R.id.stepOneIndicator),
                requiredView(view, R.id.stepTwoIndicator),
                requiredView(view, R.id.stepThreeIndicator)
        )
    }
}
