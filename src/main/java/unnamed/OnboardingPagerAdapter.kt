/*
 * Feeds the onboarding ViewPager2 through FragmentStateAdapter, which creates a page's fragment
 * when the page is needed.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The three onboarding pages, in order, for the onboarding pager.
 */
class OnboardingPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * This count must match the positions createFragment tells apart: 0, 1, and everything else.
     */
    override fun getItemCount(): Int = 3

    /**
     * Any position other than 0 and 1, for example 2, gets the third page.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> OnboardingPageFragment()
        1 -> OnboardingPage2Fragment()
        else -> OnboardingPage3Fragment()
    }
}
