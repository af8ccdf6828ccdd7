/*
 * Inflates the fixed first onboarding page layout without attaching it to container, leaving
 * attachment to the fragment system.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ioniq.R

class OnboardingPageFragment : BaseFragment(0) {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_onboarding_page_1, container, false)
    }
}
