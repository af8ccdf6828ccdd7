/*
 * Holds the onboarding activity's views and returns the ConstraintLayout from getRoot. They are
 * the ViewPager2 of pages, the skip text, and three step indicator images that PageChangeListener
 * marks selected by the same ids.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

/**
 * View binding of layout/activity_onboarding.xml.
 */
class OnboardingBinding(
    private val rootView: ConstraintLayout,
    @JvmField val skipOnboarding: TextView,
    @JvmField val stepOneIndicator: ImageView,
    @JvmField val stepThreeIndicator: ImageView,
    @JvmField val stepTwoIndicator: ImageView,
    @JvmField val viewPager: ViewPager2,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
