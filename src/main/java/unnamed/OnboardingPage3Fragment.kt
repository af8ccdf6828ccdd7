/*
 * Fragment for the third onboarding page, whose view comes from inflating its own layout.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ioniq.R

class OnboardingPage3Fragment : BaseFragment(0) {
    /**
     * Passing false leaves attaching the view to the fragment system.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_onboarding_page_3, container, false)
}
