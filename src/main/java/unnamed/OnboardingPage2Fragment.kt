/*
 * A fragment that shows a fixed onboarding page by inflating its layout without attaching it, and
 * it holds no state.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ioniq.R

class OnboardingPage2Fragment : BaseFragment(0) {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_onboarding_page_2, container, false)
}
